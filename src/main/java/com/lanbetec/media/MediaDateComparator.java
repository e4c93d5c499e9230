/*
 * Orders media items by date, oldest first when ascending is true and newest first otherwise.
 * compare casts both arguments to MediaItem, and a null item counts as date 0, so nulls sort first
 * ascending and last descending.
 */
package com.lanbetec.media;

import com.lanbetec.model.MediaItem;

import java.util.Comparator;

public class MediaDateComparator implements Comparator {

    private final boolean ascending;

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDates((MediaItem) lhs, (MediaItem) rhs);
    }

    public MediaDateComparator(final boolean ascending) {
        this.ascending = ascending;
    }

    public int compareDates(final MediaItem i1, final MediaItem i2) {
        Long firstDate = 0l;
        Long secondDate = 0l;

        if (i1 != null) {
            firstDate = i1.getDate();
        }
        if (i2 != null) {
            secondDate = i2.getDate();
        }
        if (ascending) {
            return firstDate.compareTo(secondDate);
        } else {
            return secondDate.compareTo(firstDate);
        }
    }

}
