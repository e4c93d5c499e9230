/*
 * Supplies a pager with one fragment per media item, taken from the shared store and sorted by
 * sortKey. reloadItems fetches the list again and notifies the pager. Because getItemPosition
 * always answers POSITION_NONE, every existing page is then rebuilt from the new list rather than
 * kept.
 */
package com.lanbetec.show;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.content.Context;

import com.lanbetec.media.MediaItemStore;
import com.lanbetec.model.MediaItem;
import com.lanbetec.util.ManagedPagerAdapter;

import java.util.List;

public class ShowPagerAdapter extends ManagedPagerAdapter {

    private final Context context;
    private List<MediaItem> items;

    private final int sortKey;

    /**
     * Position whose fragment starts playing by itself; it becomes -1 once used.
     */
    private int initialPosition;

    private int width, height;

    public ShowPagerAdapter(Context context, FragmentManager fm, int width, int height,
                            int initialPosition, int sortKey) {
        super(fm);
        this.context = context;
        this.width = width;
        this.height = height;
        this.initialPosition = initialPosition;
        this.sortKey = sortKey;
        items = MediaItemStore.getInstance().getSortedItems(this.context, this.sortKey);
    }

    protected List<MediaItem> getItems() {
        return items;
    }

    public void reloadItems() {
        items = MediaItemStore.getInstance().getSortedItems(context, sortKey);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ShowPagerFragment fragment = ShowPagerFragment.
                newInstance(items.get(position),
                        position,
                        width, height);
        // Only the first fragment created for this position gets autoplay. Resetting to -1 stops
        // pages that are rebuilt after a swipe back or a reload from starting again.
        if (initialPosition == position) {
            fragment.setAutoPlay(true);
            initialPosition = -1;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
