/*
 * Counts the files under the sticker asset folder once, in the constructor, and derives each
 * item's path from its position and offset; every getView decodes that asset again. A failed
 * listing gives an empty grid and a failed decode an empty cell.
 */
package com.minebex.sicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The asset stickers sticker/1.png, sticker/2.png, ... for a grid; position p shows sticker p + 1
 * plus the offset, which is what a click on it hands to StickerImageView.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Shifts the numbering: with offset 20, position 0 is sticker/21.png.
     */
    private final int offset;
    private final int count;

    public StickerAdapter(Context context, int offset) {
        this.context = context;
        this.offset = offset;
        int n = 0;
        try {
            String[] names = context.getAssets().list("sticker");
            n = names == null ? 0 : names.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.count = n;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return "sticker/" + (offset + position + 1) + ".png";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates ImageViews.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            // A 64 dp square, e.g. 128 px at density 2.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Bitmap bitmap = null;
        // try-with-resources closes the asset stream even when decoding fails.
        try (InputStream in = context.getAssets().open((String) getItem(position))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null bitmap clears whatever a reused view showed before.
        view.setImageBitmap(bitmap);
        return view;
    }
}
