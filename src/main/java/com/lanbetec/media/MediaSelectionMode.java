package com.lanbetec.media;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lanbetec.GalleryActivity;
import com.lanbetec.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select over the gallery grid, shown as an action mode with the count as its title. The
 * selection is kept by path, as the adapter marks its rows.
 */
public class MediaSelectionMode implements ActionMode.Callback {
    private final GalleryActivity activity;
    private final List<MediaItem> selected = new ArrayList<>();
    private GalleryFragment fragment;
    /**
     * Non-null exactly while the action mode is shown. onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;

    public MediaSelectionMode(GalleryActivity activity) {
        this.activity = activity;
    }

    public boolean isActive() {
        return actionMode != null;
    }

    public void start() {
        // onCreateActionMode returns true, so the mode is shown and actionMode is set.
        actionMode = activity.startSupportActionMode(this);
    }

    /**
     * With restore true (the fragment's adapter was made anew) the selected rows are marked again.
     */
    public void setFragment(GalleryFragment fragment, boolean restore) {
        this.fragment = fragment;
        if (restore && fragment.getAdapter() != null) {
            for (MediaItem item : selected) fragment.getAdapter().setItemSelected(item, true);
        }
    }

    public void toggleItem(MediaItem item) {
        MediaItem found = null;
        for (MediaItem s : selected) {
            // Matching is by path. An item with a null path never matches, so each toggle adds it
            // again.
            if (s.getPath() != null && s.getPath().equals(item.getPath())) found = s;
        }
        if (found != null) selected.remove(found);
        else selected.add(item);
        if (fragment != null && fragment.getAdapter() != null) {
            // true when the item was just added. The tapped item is passed, not the stored match.
            fragment.getAdapter().setItemSelected(item, found == null);
        }
        // Without an action mode, the list changes but no title is set and nothing finishes.
        if (actionMode == null) return;
        // Deselecting the last item ends the mode.
        if (selected.isEmpty()) actionMode.finish();
        else actionMode.setTitle(String.valueOf(selected.size()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Ending the mode clears the adapter marks and the list, so the next start begins empty.
        if (fragment != null && fragment.getAdapter() != null) fragment.getAdapter().clearSelection();
        selected.clear();
        actionMode = null;
    }
}
