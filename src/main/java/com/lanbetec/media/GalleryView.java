package com.lanbetec.media;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import com.lanbetec.model.MediaItem;
import com.lanbetec.util.FilePathData;

import java.util.List;

/**
 * Contract between the gallery presenter and its host view.
 */
public interface GalleryView extends BaseView {

    void setFilePath(FilePathData pathData);

    Bundle getArguments();

    void setEmptyVisible(boolean visible);

    void setColumnCount(int spanCount);

    void clearItems();

    void setRefreshing(boolean showProgress);

    void showMedia(List<MediaItem> items);

    void showFilePath(FilePathData pathData);

    void setupAdapter(boolean compactView, int spanCount, GalleryMediaAdapter adapter);

    GalleryMediaAdapter getAdapter();

    void configureMenu(Menu menu, int sortKey, boolean multiSelect);

    /**
     * The presenter casts this context to GalleryActivity, so the view must be hosted there.
     */
    Context getContext2();

}
