/*
 * Runs the gallery screen around one GalleryFragment, whose presenter holds the shown path.
 * openFolder pushes the current path onto history before switching, and onBackPressed pops it. The
 * history survives recreation through the saved state. Returning from the full-screen viewer sets
 * reentering and reenterState. This scrolls the grid, and the exit callback re-points the
 * shared-element transition at the item viewed last. PathStore keeps one FilePathData per folder
 * for as long as the activity lives.
 */
package com.lanbetec;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbetec.media.GalleryFragment;
import com.lanbetec.media.GalleryPresenter;
import com.lanbetec.media.MediaSelectionMode;
import com.lanbetec.util.BaseThemeActivity;
import com.lanbetec.util.FilePathData;
import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the gallery grid. Folders open in place in the same fragment; Back returns to the
 * folder shown before. ACTION_PICK and ACTION_GET_CONTENT starts return the chosen item.
 */
public class GalleryActivity extends BaseThemeActivity {
    private static final int REQUEST_STORAGE = 1;

    private final PathStore pathStore = new PathStore();
    /**
     * The stack of folders left by openFolder; its last entry is the folder Back returns to.
     */
    private ArrayList<String> history = new ArrayList<>();
    private GalleryFragment fragment;
    private MediaSelectionMode selectionMode;
    private boolean reentering;
    private Bundle reenterState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // rather than created again.
        if (savedInstanceState == null) {
            fragment = GalleryPresenter.newInstance(null);
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        } else {
            fragment = (GalleryFragment) getFragmentManager().findFragmentById(android.R.id.content);
            history = savedInstanceState.getStringArrayList("state_history");
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The grid loads again in onRequestPermissionsResult once storage access is granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
        // On return from the viewer, the grid cell of the item shown last takes the transition.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Only a return from the viewer with saved extras changes the mapping.
                if (!reentering || reenterState == null || fragment == null) return;
                int current = reenterState.getInt("extra_current_item_position");
                // When the viewer ended on another item than it opened with, the default mapping
                // is replaced. The new one uses the current item's cell under the name "view_"
                // plus its adapter position.
                if (current != reenterState.getInt("extra_last_item_position")) {
                    names.clear();
                    sharedElements.clear();
                    RecyclerView.ViewHolder holder = fragment.getRecyclerView().findViewHolderForAdapterPosition(current);
                    // The holder is null when that cell is not laid out; no shared element is then
                    // mapped.
                    if (holder != null) {
                        names.add("view_" + current);
                        sharedElements.put("view_" + current, holder.itemView.findViewById(R.id.image));
                    }
                }
                // Reset so later exits from this screen keep their default mapping.
                reentering = false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && fragment != null) {
            // Only a grant for this request reloads the media, and only when the fragment exists.
            fragment.getPresenter().loadMedia();
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (data == null || data.getExtras() == null) return;
        setReentering(true);
        // The extras are copied into a new bundle before being kept as the reenter state.
        setReenterState(new Bundle(data.getExtras()));
        if (fragment != null) {
            // Scrolling first lets the mapping callback find a laid-out cell for that position.
            fragment.getRecyclerView().scrollToPosition(reenterState.getInt("extra_current_item_position"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("state_history", history);
    }

    @Override
    public void onBackPressed() {
        if (!history.isEmpty() && fragment != null) {
            // Pops the last folder. For example, opening /a/b from /a leaves history [/a], and
            // Back calls changePath("/a") and empties it.
            fragment.getPresenter().changePath(history.remove(history.size() - 1));
        } else {
            super.onBackPressed();
        }
    }

    public void openFolder(String path) {
        // The presenter's current path must be read before changePath replaces it.
        history.add(fragment.getPresenter().getPath());
        fragment.getPresenter().changePath(path);
    }

    /** The line under the title; null clears it. */
    public void setToolbarSubtitle(String subtitle) {
        if (getSupportActionBar() != null) getSupportActionBar().setSubtitle(subtitle);
    }

    public boolean isPickRequest() {
        return Intent.ACTION_PICK.equals(getIntent().getAction());
    }

    public boolean isGetContentRequest() {
        return Intent.ACTION_GET_CONTENT.equals(getIntent().getAction());
    }

    /** Started to choose something: files return on a tap, a folder through "choose". */
    public boolean isPickMode() {
        // True for both ACTION_PICK and ACTION_GET_CONTENT starts.
        return isPickRequest() || isGetContentRequest();
    }

    public MediaSelectionMode getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(MediaSelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    public PathStore getPathStore() {
        return pathStore;
    }

    public void setReentering(boolean reentering) {
        this.reentering = reentering;
    }

    public void setReenterState(Bundle reenterState) {
        this.reenterState = reenterState;
    }

    public Bundle getReenterState() {
        return reenterState;
    }

    /** The scroll state of each folder shown in this activity. */
    public static class PathStore {
        private final Map<String, FilePathData> data = new HashMap<>();

        /**
         * Never returns null: the first request for a path creates its entry, and later requests
         * get that same object.
         */
        public FilePathData getPathData(String path) {
            FilePathData pathData = data.get(path);
            if (pathData == null) {
                pathData = new FilePathData();
                data.put(path, pathData);
            }
            return pathData;
        }
    }
}
