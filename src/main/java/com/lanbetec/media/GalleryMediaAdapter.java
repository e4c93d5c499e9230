/*
 * Feeds a RecyclerView grid of media items and folders loaded from MediaItemStore under the
 * current sort key, and tracks which items are selected. Full binds go through bindHolder, which
 * lays out the same grid cell in one of three ways: a folder with a preview, a folder with a fixed
 * folder icon, or a media item whose caption hides in compact mode. Selection changes notify only
 * the matching row with the -42 payload, so only its activated state is redrawn. Preferences,
 * colors, sort key and items are read at construction and read again only by the reload and
 * refresh methods, each of which rebinds every row.
 */
package com.lanbetec.media;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetec.model.MediaItem;
import com.lanbetec.show.PreviewImageView;
import com.lanbetec.util.GalleryPrefs;
import com.lanbetec.util.ResourceUtils;
import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from MediaItemStore in sort order. Selection is kept as a list of paths, not
 * positions, so it survives reloads and reordering.
 */
public class GalleryMediaAdapter extends RecyclerView.Adapter {
    /**
     * When true, plain media items are bound without selection state or click listeners, and long
     * clicks are never attached.
     */
    private final boolean getContentRequest;
    private final Context context;
    private final OnItemActionListener clickListener;
    /**
     * Paths are added only when absent, so each selected path appears once.
     */
    private final List<String> selectedPaths;
    private List<MediaItem> items;
    private int sortKey;
    private boolean compactMode;
    private boolean showFolders;
    private int defaultBackground;
    private int emptyBackground;

    public GalleryMediaAdapter(Context context, int sortKey, OnItemActionListener clickListener,
                               boolean getContentRequest) {
        this.context = context;
        this.sortKey = sortKey;
        compactMode = GalleryPrefs.isCompactMode(context);
        showFolders = GalleryPrefs.isShowFolders(context);
        this.clickListener = clickListener;
        selectedPaths = new ArrayList<String>();
        this.getContentRequest = getContentRequest;

        defaultBackground = ResourceUtils.getAttrColor(context, R.attr.default_image_background);
        emptyBackground = ResourceUtils.getAttrColor(context, R.attr.empty_image_background);
        items = MediaItemStore.getInstance().getSortedItems(this.context, this.sortKey);

        // Stable ids come from MediaItem.getId, so each item in the list needs a distinct id.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        if (!compactMode) {
            return 2;
        }

        // Compact mode gives 1 for a folder when showFolders is on and 0 otherwise, and
        // non-compact mode always gives 2; for example, a folder in compact mode with showFolders
        // off gets 0.
        return items.get(position).isFolder() && showFolders  ? 1 : 0;
    }

    // refresh the activated state of the matching item according to selection state
    public void setItemSelected(MediaItem item , boolean selected) {

        if (selected) {
            if (! selectedPaths.contains(item.getPath()))
                selectedPaths.add(item.getPath());
            // Only the first row whose path matches is notified; rows with a null path are
            // skipped, so a null-path item changes the list but redraws nothing.
            for (int k = 0 ; k < items.size() ; k++) {
                if (items.get(k).getPath() != null){
                    if (items.get(k).getPath().equals(item.getPath())) {
                        notifyItemChanged(k, -42);
                        break;
                    }
                }
            }
        } else {
            // Removing a path that is absent would leave the list unchanged, so the contains check
            // only guards the call.
            if (selectedPaths.contains(item.getPath()))
                selectedPaths.remove(item.getPath());
            for (int k = 0 ; k < items.size() ; k++) {
                if (items.get(k).getPath() != null && items.get(k).getPath().equals(item.getPath())) {
                    notifyItemChanged(k, -42);
                    break;
                }
            }
        }

    }

    public void clearSelection(){
        // Each row whose path is still selected is notified before the list is cleared, because
        // the loop needs the paths to find those rows; the rebinds then read the emptied list and
        // deactivate them.
        for (int i = 0 ; i < items.size() ; i++){
            for (String path : selectedPaths){
                if (items.get(i).getPath() != null && items.get(i).getPath().equals(path)){
                    notifyItemChanged(i, -42);
                    break;
                }
            }
        }
        selectedPaths.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        updateSelectionState((MediaViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MediaViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the current list in place, unlike reloadItems, which replaces it with a fresh list
     * from the store.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void reloadItems() {
        items = MediaItemStore.getInstance().getSortedItems(context, sortKey);
        notifyDataSetChanged();
    }

    public void refreshCompactMode() {
        compactMode = GalleryPrefs.isCompactMode(context);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Changing the sort key reloads at once, so the grid reorders right away while selection, held
     * by path, stays as it was.
     */
    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
        reloadItems();
    }

    public void reloadColors() {
        defaultBackground = ResourceUtils.getAttrColor(context, R.attr.default_image_background);
        emptyBackground = ResourceUtils.getAttrColor(context, R.attr.empty_image_background);
        notifyDataSetChanged();
    }

    public interface OnItemActionListener {
        void onItemAction(int position, View view, MediaItem item, boolean isLongClick);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final PreviewImageView thumbnail;
        public final View progress;
        public final View titleFrame;
        public final TextView title;
        public final TextView subTitle;

        public MediaViewHolder(View root) {
            super(root);

            this.root = root;

            thumbnail = (PreviewImageView) root.findViewById(R.id.image);
            progress = root.findViewById(R.id.imageProgress);

            titleFrame = root.findViewById(R.id.titleFrame);
            title = (TextView) root.findViewById(R.id.title);
            subTitle = (TextView) root.findViewById(R.id.subTitle);
        }
    }

    public List<MediaItem> getItems(){
        return items;
    };


	/**
	 * Every view type inflates the same grid layout; the holder looks up every child it may use,
	 * and subTitle and progress are checked for null before use.
	 */
	public  MediaViewHolder inflateHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(context).inflate(R.layout.media_item_grid, parent,
				false);
		return new MediaViewHolder(view);

	}

    /**
     * An empty payload list falls back to the base adapter, which calls the two-argument
     * onBindViewHolder and so bindHolder; a list holding -42 only updates the activated state from
     * selectedPaths.
     */
    public void updateSelectionState(MediaViewHolder holder , int position , List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        if (payloads.contains(-42)){
            holder.root.setActivated(selectedPaths.contains(items.get(position).getPath()));
        }

    }

    public void bindHolder(final MediaViewHolder holder , int position) {
        final MediaItem item = items.get(position);

        // A plain media item in a get-content request keeps no background and gets no selection
        // state, listeners or transition name.
        if (getContentRequest && !item.isFolder()) {
            holder.root.setBackground(null);
        } else {
            holder.root.setActivated(selectedPaths.contains(item.getPath()));
            if (! getContentRequest){
                holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        // The position is read when the click happens instead of using the bound
                        // one, since rows can move after binding; NO_POSITION means the row is not
                        // laid out at the moment, and the click is then ignored.
                        final int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            clickListener.onItemAction(position, v, items.get(position), true);
                        }
                        return true;
                    }
                });
            }

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onItemAction(position, v, items.get(position), false);
                    }
                }
            });

            holder.thumbnail.setBackgroundColor(defaultBackground);

            // The transition name carries the bound position, so a row at position 3 is named
            // "view_3".
            ViewCompat.setTransitionName(holder.thumbnail, "view_" + position);
        }

        // With showFolders off, a folder shows a preview and its title. A null path gets the empty
        // background and a "0" subtitle, any other path its own subtitle (the item count).
        if (item.isFolder() && ! showFolders) {
            holder.titleFrame.setVisibility(View.VISIBLE);

            holder.title.setText(item.getName(context));

            if (item.getPath() == null) {
                holder.thumbnail.setBackgroundColor(emptyBackground);
                if (holder.subTitle != null) {
                    holder.subTitle.setText("0");
                }
            } else if (holder.subTitle != null) {
                holder.subTitle.setText(item.getSubtitle());
            }
            // The preview loader gets the progress view so it can handle loading feedback for this
            // cell.
            holder.thumbnail.loadPreview(item, holder.progress);

        } else if (item.isFolder() && showFolders) {
            // With showFolders on, a folder shows a fixed folder icon on the empty background
            // instead of a preview, and its progress view is hidden since nothing loads.
            holder.thumbnail.setBackgroundColor(emptyBackground);

            holder.titleFrame.setVisibility(View.VISIBLE);

            holder.title.setText(item.getName(context));

            if (holder.progress != null) {
                holder.progress.setVisibility(View.GONE);
            }

            holder.thumbnail.setImageResource(R.drawable.folder);

            // The "folder" caption appears only outside compact mode; in compact mode the subtitle
            // is hidden.
            if (! compactMode) {
                if (holder.subTitle != null) {
                    holder.subTitle.setVisibility(View.VISIBLE);
                    holder.subTitle.setText(R.string.folder);
                }
            } else {
                if (holder.subTitle != null) {
                    holder.subTitle.setVisibility(View.GONE);
                }
            }

        } else {
            // Media items show no caption at all in compact mode; otherwise they show their name
            // and subtitle.
            if (compactMode) {
                holder.titleFrame.setVisibility(View.GONE);
            } else {
                holder.titleFrame.setVisibility(View.VISIBLE);

                holder.title.setText(item.getName(context));
                if (holder.subTitle != null) {
                    holder.subTitle.setVisibility(View.VISIBLE);
                    holder.subTitle.setText(item.getSubtitle());
                }
            }

            holder.thumbnail.loadPreview(item, holder.progress);
        }

    }

}
