/*
 * Builds each thumbnail in code as a padded square ImageView and decides the highlight on bind by
 * comparing the template id with the shared CollageState.gridNumber, so a new selection shows only
 * once items are rebound.
 */
package com.minebex.collage;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * A strip of template thumbnails; the one in use (CollageState.gridNumber) is highlighted
 * and a click hands the template's drawable id to the listener.
 */
public class CollageThumbAdapter extends RecyclerView.Adapter<CollageThumbAdapter.ThumbHolder> {
    private final Context context;
    private final List<Integer> drawableIds;
    /**
     * Optional; clicks before setOnItemClickListener is called are dropped.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int drawableId);
    }

    public CollageThumbAdapter(Context context, List<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // 56 dp in pixels; at density 2 that is 112 px, with padding 112 / 10 = 11 px after
        // integer division.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        int padding = size / 10;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        final int drawableId = drawableIds.get(position);
        holder.image.setImageResource(drawableId);
        // The white background shows around the padded image, framing the current template.
        holder.image.setBackgroundColor(drawableId == CollageState.gridNumber ? Color.WHITE : Color.TRANSPARENT);
        // drawableId is captured per bind, so a recycled holder reports the template it shows now.
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(drawableId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableIds.size();
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ThumbHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
