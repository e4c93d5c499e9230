/*
 * Displays media in a grid with pull-to-refresh and an empty-state message, while a
 * GalleryPresenter owns loading, state, view mode and column count and calls back through the
 * GalleryView methods here. onCreate creates the presenter, attaches this view and restores its
 * state. onViewCreated binds the views and then calls the presenter's initView. The options menu
 * reflects the filter and grid size stored in GalleryPrefs, and selections either write those
 * prefs or forward the new column count to the presenter. onPause saves the scroll position, and
 * onDestroy releases loading and detaches the presenter.
 */
package com.lanbetec.media;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.GalleryActivity;
import com.lanbetec.model.MediaItem;
import com.lanbetec.setting.SettingsActivity;
import com.lanbetec.util.BaseThemeActivity;
import com.lanbetec.util.FilePathData;
import com.lanbetec.util.GalleryPrefs;
import com.photoeditormaster.minebex.R;

import java.io.File;
import java.util.List;

/**
 * Subclasses can override createPresenter to supply a different presenter; every other behaviour
 * runs through the GalleryView callbacks.
 */
public class GalleryFragment extends Fragment implements GalleryView {


    /**
     * Created in onCreate and detached in onDestroy; every lifecycle and menu callback below
     * expects it to be non-null.
     */
    private GalleryPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Stays null until setupAdapter runs; onResume checks for null before reading its count.
     */
    private GalleryMediaAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Same view as R.id.empty; setLoaded(false) looks that view up again by id instead of using
     * this field.
     */
    private View emptyView;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final void scrollToTop(boolean smooth) {
        if (smooth) {
            this.recyclerView.smoothScrollToPosition(0);
        } else {
            this.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public final void setLoaded(boolean loaded) {
        View view = getView();
        if (!(view == null || getActivity() == null)) {
            if (loaded) {
                emptyView.setVisibility(this.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            } else {
                view.findViewById(R.id.empty).setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The presenter writes into the same bundle that Android later passes back to onCreate and
        // onViewCreated.
        this.presenter.saveState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.gallery_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.empty)).setText(this.presenter.getEmptyMessageRes());
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list);
        this.recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        emptyView = view.findViewById(R.id.empty);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                GalleryFragment.this.presenter.reload();
            }
        });
        // The host activity must be a BaseThemeActivity, or this cast throws ClassCastException.
        this.swipeRefreshLayout.setColorSchemeColors(((BaseThemeActivity) getActivity()).getAccentColor());
        // Runs last, after every view field and the refresh listener are set, so callbacks the
        // presenter makes from here find them bound.
        this.presenter.initView(bundle);
    }

    @Override
    public void setupAdapter(boolean compactView, int spanCount, GalleryMediaAdapter adapter) {
        // spanCount is the grid's column count. This must run before setColumnCount,
        // saveScrollState or restoreScrollState, which cast the layout manager to GridLayoutManager.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getViewContext(), spanCount));
        this.adapter = adapter;
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        // View mode is pushed to the presenter only when compactView is true. False leaves it
        // unchanged.
        if (compactView) {
            this.presenter.setViewMode(true);
        }
    }

    @Override
    public void setCompactPadding(boolean compact) {
        int gridSpacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        if (compact) {
            // With compact true, only the left and bottom edges get grid spacing. With false, all
            // padding is removed.
            this.recyclerView.setPadding(gridSpacing, 0, 0, gridSpacing);
        } else {
            this.recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setColumnCount(int spanCount) {
        ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(spanCount);
    }

    @Override
    public GalleryMediaAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public Context getViewContext() {
        // android.app.Fragment.getContext exists only from API 23 (M), so older releases fall back
        // to the host activity.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getContext() : getActivity();
    }

    @Override
    public void saveScrollState(FilePathData filePathData) {
        // A null holder means there is nowhere to store the position.
        if(filePathData == null) return;
        // Saves the first visible adapter position plus the top child's y offset, so
        // restoreScrollState can return to the same scroll spot. With no child laid out, the
        // earlier offset stays as it was.
        filePathData.setPosition(((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        View firstChild = this.recyclerView.getChildAt(0);
        if (firstChild != null) {
            filePathData.setOffset((int) firstChild.getY());
        }
    }

    @Override
    public void restoreScrollState(FilePathData filePathData) {
        if(filePathData == null) return;
        int position = filePathData.getPosition();
        // findFirstVisibleItemPosition gives -1 for an empty list, and a saved position can exceed
        // a shrunken list. For example, position 40 with 30 items is skipped, and no scroll
        // happens.
        if (position > -1 && position < getAdapter().getItemCount()) {
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, filePathData.getOffset());
        }
    }

    private void setFilterType(int filterType) {
        // Stores the filter, reloads media, and then invalidateOptionsMenu makes
        // onCreateOptionsMenu run again so the checked filter item matches the stored value.
        GalleryPrefs.setFilterType(getActivity(), filterType);
        this.getPresenter().loadMedia();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void updateEmptyText() {
        int filterType = GalleryPrefs.getFilterType(getActivity());
        View view = getView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.empty);
            if (textView != null) {
                // Photos and videos get their own text; any other stored filter value gets the
                // generic empty message.
                if (filterType != GalleryPrefs.FILTER_PHOTOS) {
                    if (filterType != GalleryPrefs.FILTER_VIDEOS) {
                        textView.setText(R.string.empty_gallery);
                    } else {
                        textView.setText(R.string.empty_videos);
                    }
                } else {
                    textView.setText(R.string.empty_photos);
                }
            }
        }
    }

    @Override
    public void configureMenu(Menu menu, int sortKey, boolean multiSelect) {

    }

    @Override
    public void showMedia(List<MediaItem> list) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // Returns quietly once the fragment is detached; only the subtitle is cleared here.
        if (appCompatActivity != null) {
            appCompatActivity.getSupportActionBar().setSubtitle(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending loading is released before the presenter drops its reference to this view.
        this.presenter.releaseLoad();
        this.presenter.detachView();
    }

    public GalleryPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // The presenter is attached before restoreState so it already has its view when its saved
        // state is applied; bundle is null on a first start.
        this.presenter = createPresenter();
        this.presenter.attachView(this);
        this.presenter.restoreState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.resumeFragment();
        GalleryMediaAdapter currentAdapter = this.adapter;
        // A reload runs on resume only when the adapter holds exactly one item; zero items or
        // several items leave the list as it is.
        if (currentAdapter != null && currentAdapter.getItemCount() == 1) {
            this.presenter.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, so the position is kept each time the user leaves the screen.
        this.presenter.saveScrollState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setActivitySubtitle(String subtitle) {
        ((GalleryActivity) getActivity()).setToolbarSubtitle(subtitle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        boolean overview;
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.gallery, menu);
        Activity activity = getActivity();
        if (activity != null) {
            int filterVisibility = View.VISIBLE;
            // A null path or "OVERVIEW" counts as the overview. The choose item shows only outside
            // it and in pick mode; for example, path "/sdcard/DCIM" in pick mode makes it visible.
            if (this.presenter.getPath() == null || this.presenter.getPath().equals("OVERVIEW")) {
                overview = true;
            } else {
                overview = false;
            }
            boolean pickMode = ((GalleryActivity) activity).isPickMode();
            menu.findItem(R.id.choose).setVisible(!overview && pickMode);
            MenuItem filterItem = menu.findItem(R.id.filter);
            // In pick mode the filter menu is hidden; otherwise it stays visible.
            if (pickMode) {
                filterVisibility = View.GONE;
            }
            filterItem.setVisible(filterVisibility == View.VISIBLE);
            // The presenter sees the menu after base visibility is set and before the check states
            // below are applied.
            this.presenter.prepareMenu(menu);
            // Any value other than 1 or 2 checks "all" and clears the toolbar subtitle.
            switch (GalleryPrefs.getFilterType(activity)) {
                case GalleryPrefs.FILTER_PHOTOS:
                    menu.findItem(R.id.filterPhotos).setChecked(true);
                    break;
                case GalleryPrefs.FILTER_VIDEOS:
                    menu.findItem(R.id.filterVideos).setChecked(true);
                    break;
                default:
                    setActivitySubtitle(null);
                    menu.findItem(R.id.filterAll).setChecked(true);
                    break;
            }
            // Stored sizes 2 to 6 check their matching item, and any other value, including 1,
            // checks the one-column item. Each return ends the method.
            switch (GalleryPrefs.getGridSize(activity)) {
                case 2:
                    menu.findItem(R.id.gridSizeTwo).setChecked(true);
                    return;
                case 3:
                    menu.findItem(R.id.gridSizeThree).setChecked(true);
                    return;
                case 4:
                    menu.findItem(R.id.gridSizeFour).setChecked(true);
                    return;
                case 5:
                    menu.findItem(R.id.gridSizeFive).setChecked(true);
                    return;
                case 6:
                    menu.findItem(R.id.gridSizeSix).setChecked(true);
                    return;
                default:
                    menu.findItem(R.id.gridSizeOne).setChecked(true);
                    return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.choose:
                // Hands the current path back as a file URI with RESULT_OK, then closes the
                // activity.
                getActivity().setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(this.presenter.getPath()))));
                getActivity().finish();
                return true;
            case R.id.filterAll:
                // Filter cases consume the event and return true without calling super.
                setFilterType(GalleryPrefs.FILTER_ALL);
                return true;
            case R.id.filterPhotos:
                setFilterType(GalleryPrefs.FILTER_PHOTOS);
                return true;
            case R.id.filterVideos:
                setFilterType(GalleryPrefs.FILTER_VIDEOS);
                return true;
            case R.id.gridSizeFive:
                // Each grid case flips its own check state and passes the column count to the
                // presenter. The grid and settings cases then fall through to super, whose result
                // is returned.
                menuItem.setChecked(!menuItem.isChecked());
                this.presenter.setColumnCount(5);
                break;
            case R.id.gridSizeFour:
                menuItem.setChecked(!menuItem.isChecked());
                this.presenter.setColumnCount(4);
                break;
            case R.id.gridSizeOne:
                menuItem.setChecked(!menuItem.isChecked());
                this.presenter.setColumnCount(1);
                break;
            case R.id.gridSizeSix:
                menuItem.setChecked(!menuItem.isChecked());
                this.presenter.setColumnCount(6);
                break;
            case R.id.gridSizeThree:
                menuItem.setChecked(!menuItem.isChecked());
                this.presenter.setColumnCount(3);
                break;
            case R.id.gridSizeTwo:
                menuItem.setChecked(!menuItem.isChecked());
                this.presenter.setColumnCount(2);
                break;
            case R.id.setting:
                // The result comes back through onActivityResult with request code 18000, and
                // onActivityResult here only forwards it to super.
                startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 18000);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Override point used by onCreate; the default builds a plain GalleryPresenter.
     */
    protected GalleryPresenter createPresenter() {
        return new GalleryPresenter();
    }

}
