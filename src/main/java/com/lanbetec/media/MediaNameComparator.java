/*
 * Orders media items by display name using natural ordering, ascending or descending as fixed at
 * construction.
 */
package com.lanbetec.media;

import android.content.Context;

import com.lanbetec.model.MediaItem;
import com.lanbetec.util.NaturalOrder;

import java.util.Comparator;

public class MediaNameComparator implements Comparator<MediaItem> {
    private final boolean ascending;
    private final Context context;

    public MediaNameComparator(Context context, boolean ascending) {
        this.context = context;
        this.ascending = ascending;
    }

    @Override
    public int compare(MediaItem e1, MediaItem e2) {
        return compareNames(e1, e2);
    }

    public int compareNames(MediaItem e1, MediaItem e2) {
        String n1 = e1.getName(context);
        String n2 = e2.getName(context);

        // A missing name counts as an empty string, so NaturalOrder never receives null.
        if (n1 == null) {
            n1 = "";
        }

        if (n2 == null) {
            n2 = "";
        }

        // Descending order swaps the arguments instead of negating; with ascending false,
        // compare(a, b) returns NaturalOrder.compare(b, a).
        return ascending ? NaturalOrder.compare(n1, n2)  : NaturalOrder.compare(n2, n1);
    }
}
