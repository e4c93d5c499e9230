/*
 * Contract the gallery presenter drives. The view owns the grid, adapter, scroll restoring by
 * folder path, menu and empty text. It also exposes its fragment arguments and a Context, which
 * the presenter casts to the gallery activity.
 */
package com.lanbetec.media;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import com.lanbetec.model.MediaItem;
import com.lanbetec.util.FilePathData;

import java.util.List;

public interface GalleryView extends BaseView {

    void saveScrollState(FilePathData pathData);

    Bundle getArguments();

    void setCompactPadding(boolean compact);

    void setColumnCount(int spanCount);

    void updateEmptyText();

    void setLoaded(boolean loaded);

    void showMedia(List<MediaItem> items);

    void restoreScrollState(FilePathData pathData);

    void setupAdapter(boolean compactView, int spanCount, GalleryMediaAdapter adapter);

    GalleryMediaAdapter getAdapter();

    void configureMenu(Menu menu, int sortKey, boolean multiSelect);

    Context getViewContext();

}
