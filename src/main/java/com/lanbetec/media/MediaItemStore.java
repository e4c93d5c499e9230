/*
 * Keeps one lazily created, process-wide list of MediaItem objects. setItems replaces its contents
 * and the remove methods delete from it. getSortedItems optionally sorts the shared list in place
 * and returns a copy.
 */
package com.lanbetec.media;

import android.content.Context;

import com.lanbetec.model.MediaItem;
import com.lanbetec.util.GalleryPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaItemStore {
    private static MediaItemStore instance;
    /**
     * The single list instance is kept for the store's lifetime; setItems clears and refills it
     * instead of replacing it.
     */
    private List<MediaItem> items = new ArrayList();

    public static MediaItemStore getInstance() {
        if (instance == null) {
            instance = new MediaItemStore();
        }
        return instance;
    }

    /**
     * Reports whether the store exists without creating it, unlike getInstance.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    private MediaItemStore() {
    }

    public void setItems(List<MediaItem> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    public void removeItem(MediaItem mediaItem) {
        // List.remove deletes only the first element equal to the argument.
        this.items.remove(mediaItem);
    }

    public void removeItems(List<MediaItem> list) {
        // removeAll deletes every element equal to any entry in the argument list.
        this.items.removeAll(list);
    }

    public List<MediaItem> getSortedItems(Context context, int sortKey) {
        // SORT_NONE keeps the current order. Sorting happens in place, so later calls start from
        // the sorted list. Callers always get a copy.
        if (sortKey != GalleryPrefs.SORT_NONE && this.items.size() > 0) {
            Collections.sort(this.items, GalleryPrefs.getSortComparator(context, sortKey));
        }
        return new ArrayList<MediaItem>(this.items);
    }
}
