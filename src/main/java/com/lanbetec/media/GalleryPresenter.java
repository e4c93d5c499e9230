/*
 * Runs a media gallery grid. restoreState picks the path and loaded flag from the fragment
 * arguments or from saved state. initView then builds the adapter and either reshows items or
 * calls changePath, which files the old folder's scroll position, resets title, menu and sort key,
 * and loads. loadMedia checks storage permission, clears the grid and subscribes to a Single that
 * queries the delivered MediaSource; results arrive on the main thread, go into MediaItemStore and
 * are shown with their scroll position restored. Taps on items go through ItemClickListener.
 */
package com.lanbetec.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;

import com.lanbetec.GalleryActivity;
import com.lanbetec.data.MediaSource;
import com.lanbetec.data.MediaSources;
import com.lanbetec.show.PreviewImageView;
import com.lanbetec.show.ShowActivity;
import com.lanbetec.util.FilePathData;
import com.lanbetec.util.GalleryPrefs;
import com.lanbetec.model.MediaItem;
import com.lanbetec.util.ResourceUtils;
import com.photoeditormaster.minebex.R;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.io.File;
import java.util.List;

/**
 * Presenter for the gallery grid. It keeps the current path, the loaded flag, the sort key and the
 * selection state in fields, so they persist while its view is attached and detached.
 */
public class GalleryPresenter extends BasePresenter<GalleryView> {

    private String path;
    private boolean loaded;

    private Subscription loadSubscription;

    private boolean multiSelect;
    private int sortKey;

    private boolean lastDarkTheme;

    /**
     * Puts the folder path under the "path" argument, which restoreState reads when there is no
     * saved instance state.
     */
    public static GalleryFragment newInstance(String path) {
        final GalleryFragment f = new GalleryFragment();

        final Bundle args = new Bundle();
        args.putString("path", path);
        f.setArguments(args);

        return f;
    }

    /**
     * Stores the current scroll position in the activity's path store under the current path, so
     * restoreScrollState can return to it later.
     */
    public void saveScrollState() {
        if (isViewAttached()) {
            getView().saveScrollState(getFilePathData((GalleryActivity) getView().getViewContext()));
        }
    }

    /**
     * Saves the compact flag before reading the column count back from preferences. It then
     * reapplies padding, adapter mode and column count, and rebuilds the options menu.
     */
    public void setViewMode(final boolean compact) {
        if (isViewAttached() && getView().getViewContext() != null) {
            GalleryPrefs.setCompactView(getView().getViewContext(), compact);

            final int spans = GalleryPrefs.getColumnCount(getView().getViewContext());
            getView().setCompactPadding(compact);
            getView().getAdapter().refreshCompactMode();
            getView().setColumnCount(spans);
            ((Activity) getView().getViewContext()).invalidateOptionsMenu();
        }
    }

    /**
     * The column count is stored together with the current screen orientation.
     */
    protected final void setColumnCount(final int columns) {
        if (isViewAttached() && getView().getViewContext() != null) {
            final int orientation = getView().getViewContext().getResources().getConfiguration().orientation;
            GalleryPrefs.setColumnCount(getView().getViewContext(), orientation, columns);
            getView().setColumnCount(columns);
            getView().getAdapter().refresh();
        }
    }

    /**
     * Call after restoreState, since the branch below uses the path and loaded values it sets.
     * Items are reshown only when there is saved state, the last load finished and MediaItemStore
     * still has an instance; any other case loads the path afresh.
     */
    public void initView(final Bundle savedInstanceState) {
        if (isViewAttached()) {
            final boolean hasInstance = MediaItemStore.hasInstance();
            boolean compact = GalleryPrefs.isCompactView(getView().getViewContext());
            getView().setupAdapter(compact,
                    GalleryPrefs.getColumnCount(getView().getViewContext()),
                    createAdapter()
            );

            if (savedInstanceState != null && loaded && hasInstance) {
                showMedia(getView().getAdapter().getItems());
                initFromActivity((GalleryActivity) getView().getViewContext());
            } else {
                changePath(path);
            }
        }
    }

    /**
     * Without saved state the path comes from the fragment arguments and loaded is false;
     * otherwise both come from the keys saveState writes. The dark-theme flag is recorded here for
     * resumeFragment to compare against.
     */
    protected void restoreState(final Bundle savedInstanceState) {
        if (isViewAttached()) {
            if (savedInstanceState == null) {
                path = getView().getArguments().getString("path");
                loaded = false;
            } else {
                path = savedInstanceState.getString("state_path");
                loaded = savedInstanceState.getBoolean("state_loaded");
            }
            lastDarkTheme = GalleryPrefs.isDarkTheme(getView().getViewContext());
        }
    }

    /**
     * Unsubscribing keeps a pending load from delivering items. Nulling the field makes a second
     * call do nothing.
     */
    protected void releaseLoad() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    /**
     * Reattaches this fragment to an existing selection mode. It reloads adapter colors when the
     * dark-theme preference differs from the value recorded in restoreState.
     */
    protected void resumeFragment() {
        if (isViewAttached() && getView().getViewContext() != null) {
            GalleryActivity activity = (GalleryActivity) getView().getViewContext();
            if (activity.getSelectionMode() != null) {
                activity.getSelectionMode().setFragment((GalleryFragment) getView(), true);
            }
            boolean darkTheme = GalleryPrefs.isDarkTheme(activity);
            if (darkTheme != lastDarkTheme) {
                getView().getAdapter().reloadColors();
            }
        }
    }

    /**
     * Writes the two keys that restoreState reads back.
     */
    protected void saveState(final Bundle state) {
        state.putString("state_path", path);
        state.putBoolean("state_loaded", loaded);
    }

    public void prepareMenu(final Menu menu) {
        if (isViewAttached()) {
            getView().configureMenu(menu, sortKey, multiSelect);
        }
    }

    /**
     * All-media mode shows the app name. Otherwise a null path or "OVERVIEW" shows the gallery
     * label, and the external storage root shows the internal storage label. Any other path shows
     * its last segment, so "/sdcard/DCIM/Camera" gives "Camera".
     */
    private void updateTitle() {
        if (!isViewAttached()) return;

        final GalleryActivity activity = (GalleryActivity) getView().getViewContext();
        final String title;
        if (GalleryPrefs.isAllMediaMode(getView().getViewContext())) {
            title = getView().getViewContext().getString(R.string.app_name);
        } else {
            if (path == null || path.equals("OVERVIEW")) {
                title = getView().getViewContext().getString(R.string.gallery);
            } else if (path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                title = getView().getViewContext().getString(R.string.internal_storage);
            } else {
                title = new File(path).getName();
            }
        }
        activity.setTitle(title);
    }

    public String getPath() {
        return path;
    }

    /**
     * The scroll state is saved before the path field changes, so it is filed under the folder
     * being left.
     */
    public void changePath(String path) {
        if (isViewAttached()) {
            final GalleryActivity activity = (GalleryActivity) getView().getViewContext();
            getView().saveScrollState(getFilePathData(activity));
            this.path = path;
            // Title, menu, multiSelect and sortKey are reset from the new path before loading
            // starts.
            initFromActivity(activity);
            loadMedia();
        }
    }

    /**
     * Returns null when detached. The path and preferences are read when the source is delivered,
     * not when the Single is built, so a path change in between is picked up.
     */
    private Single<List<MediaItem>> createLoadObservable() {
        if (!isViewAttached()) return null;
        return MediaSources.observe(getView().getViewContext())
                .flatMap(new Func1<MediaSource, Single<List<MediaItem>>>() {
                    @Override
                    public Single<List<MediaItem>> call(final MediaSource source) {
                        if (source != null) {
                            return source.queryMedia(getView().getViewContext(),
                                    getPath(),
                                    GalleryPrefs.isAllMediaMode(getView().getViewContext()),
                                    GalleryPrefs.getSortKey(getView().getViewContext()),
                                    GalleryPrefs.getFileFilter(getView().getViewContext())
                            );
                        } else {
                            return null;
                        }
                    }
                });
    }

    public void reload() {
        getView().saveScrollState(getFilePathData((GalleryActivity) getView().getViewContext()));
        loadMedia();
    }

    /**
     * Does nothing without an activity or the WRITE_EXTERNAL_STORAGE permission. Otherwise it
     * marks the presenter unloaded, clears the grid and starts a new subscription.
     */
    public final void loadMedia() {
        if (!isViewAttached()) return;
        final Activity activity = (Activity) getView().getViewContext();
        if (activity == null || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        loaded = false;
        // Any previous loadSubscription is unsubscribed before it is replaced by the new one.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        getView().updateEmptyText();
        getView().setLoaded(false);
        if (getView().getAdapter() != null) {
            getView().getAdapter().clearItems();
        }
        loadSubscription = createLoadObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<MediaItem>>() {
                    @Override
                    public void onSuccess(final List<MediaItem> items) {
                        // A result that arrives after unsubscription, from releaseLoad or from a
                        // newer loadMedia, is dropped.
                        if (isUnsubscribed()) return;
                        // initView later checks that MediaItemStore has an instance before it
                        // reuses loaded items.
                        MediaItemStore.getInstance().setItems(items);

                        // Applies the sortKey field to the adapter before the items are handed
                        // over.
                        updateLayout();
                        showMedia(items);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        if (getView().getViewContext() == null) return;
                        ResourceUtils.showError(getView().getViewContext(), error);
                    }
                });
    }

    /**
     * Pushes the sortKey field, which initFromActivity set from preferences, into the adapter.
     */
    public void updateLayout() {
        if (isViewAttached()) {
            getView().getAdapter().setSortKey(sortKey);
        }
    }

    /**
     * Scroll data is keyed by the current path, so read it before path is changed.
     */
    private FilePathData getFilePathData(GalleryActivity activity) {
        return activity.getPathStore().getPathData(path);
    }

    /**
     * Resets state for each folder: it updates the title, rebuilds the options menu, clears
     * multiSelect and reloads sortKey from preferences.
     */
    private void initFromActivity(GalleryActivity activity) {
        updateTitle();
        activity.supportInvalidateOptionsMenu();
        multiSelect = false;
        sortKey = GalleryPrefs.getSortKey(activity);
    }

    /**
     * loaded becomes true only here, after the items reach the view, so saveState records a load
     * as done only once it has finished.
     */
    private void showMedia(final List<MediaItem> items) {
        final GalleryActivity activity = (GalleryActivity) getView().getViewContext();
        getView().setLoaded(true);
        getView().restoreScrollState(getFilePathData(activity));
        getView().showMedia(items);
        loaded = true;
    }

    /**
     * Returns null when detached. The sort key comes from the preferences, not from the
     * sortKey field.
     */
    private GalleryMediaAdapter createAdapter() {
        if (isViewAttached()) {
            final GalleryActivity activity = (GalleryActivity) getView().getViewContext();
            return new GalleryMediaAdapter(activity,
                    GalleryPrefs.getSortKey(activity),
                    new ItemClickListener(),
                    activity.isGetContentRequest());
        } else {
            return null;
        }
    }

    /**
     * In a pick or get-content request, a file ends the activity with its URI as the result and a
     * folder is opened. Otherwise a long press starts or extends selection, a tap toggles while
     * selection is active, and a plain tap opens a folder or the viewer.
     */
    private class ItemClickListener implements GalleryMediaAdapter.OnItemActionListener {

        @Override
        public void onItemAction(final int position,
                                 final View view,
                                 final MediaItem item,
                                 final boolean longAction) {
            if (!isViewAttached()) return;
            final GalleryActivity activity = (GalleryActivity) getView().getViewContext();
            if (activity == null) return;

            // The reenter bundle stores the tapped position under both the current and last item
            // keys.
            activity.setReentering(false);
            activity.setReenterState(new Bundle());
            activity.getReenterState().putInt("extra_current_item_position", position);
            activity.getReenterState().putInt("extra_last_item_position", position);

            if (activity.isPickRequest() || activity.isGetContentRequest()) {
                if (item.isFolder()) {
                    activity.openFolder(item.getPath());
                } else {
                    final Uri uri = ResourceUtils.getFileUri(activity, new File(item.getPath()));
                    activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
                    activity.finish();
                    return;
                }
            } else {
                if (longAction) {
                    // Selection mode is created on the first long press and started if it is not
                    // already active.
                    if (activity.getSelectionMode() == null) {
                        activity.setSelectionMode(new MediaSelectionMode(activity));
                    }
                    if (!activity.getSelectionMode().isActive()) {
                        activity.getSelectionMode().start();
                    }
                    activity.getSelectionMode().setFragment((GalleryFragment) getView(), false);
                    activity.getSelectionMode().toggleItem(item);
                } else if (activity.getSelectionMode() != null && activity.getSelectionMode().isActive()) {
                    activity.getSelectionMode().setFragment((GalleryFragment) getView(), false);
                    activity.getSelectionMode().toggleItem(item);
                } else {
                    if (item.isFolder()) {
                        activity.openFolder(item.getPath());
                    } else {
                        final PreviewImageView imageView = (PreviewImageView) view.findViewById(R.id.image);
                        int w = imageView.getWidth();
                        int h = imageView.getHeight();
                        // If the thumbnail has not been measured (width or height below 1), the
                        // tap is ignored, because those sizes are passed to the viewer as extras.
                        if (w < 1 || h < 1) return;

                        final Intent intent = new Intent(activity, ShowActivity.class)
                                .putExtra("Path", path)
                                .putExtra("ItemsReady", true)
                                .putExtra("CurrentItemPosition", position)
                                .putExtra("Width", w)
                                .putExtra("Height", h);

                        // The shared-element name is "view_" plus the position, so item 5 uses
                        // "view_5".
                        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                activity,
                                imageView,
                                "view_" + position
                        );
                        // On Lollipop and later the status bar color is set first and the launch
                        // is posted to the status bar background view. When that view is missing,
                        // the launch falls through to the direct call below with request code
                        // 2000.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            activity.getWindow().setStatusBarColor(activity.getStatusBarColor());
                            final View statusBar = activity.getWindow().getDecorView().findViewById(android.R.id.statusBarBackground);
                            if (statusBar != null) {
                                statusBar.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityCompat.startActivityForResult(
                                                activity,
                                                intent,
                                                2000,
                                                options.toBundle()
                                        );
                                    }
                                });
                                return;
                            }
                        }
                        ActivityCompat.startActivityForResult(
                                activity,
                                intent,
                                2000,
                                options.toBundle()
                        );
                    }
                }
            }
        }

    }

    /**
     * String resource for the empty-grid message.
     */
    int getEmptyMessageRes() {
        return R.string.empty_gallery;
    }

}
