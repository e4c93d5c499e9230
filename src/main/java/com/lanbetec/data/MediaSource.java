package com.lanbetec.data;

import android.content.Context;

import com.lanbetec.model.MediaItem;

import java.util.List;

import rx.Single;

/**
 * Where the gallery's items come from.
 */
public interface MediaSource {

    /**
     * The folders that hold media when path is null or "OVERVIEW", else the media of that folder;
     * in all-media mode the media of every folder. Only the filter type's kind of media counts
     * (GalleryPrefs.FILTER_*), and the list is ordered by the sort key (GalleryPrefs.SORT_*).
     */
    Single<List<MediaItem>> queryMedia(Context context, String path, boolean allMediaMode,
                                       int sortKey, int filterType);
}
