package com.lanbetec.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanbetec.data.MediaSources;
import com.lanbetec.model.MediaItem;
import com.lanbetec.util.GalleryPrefs;

import java.io.File;

/**
 * Grid thumbnail of a photo or video; a folder shows its first media file.
 */
public class PreviewImageView extends ImageView {

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the thumbnail, showing progress (which may be null) until it is there or has failed.
     */
    public void loadPreview(MediaItem item, final View progress) {
        String path = item.getPath();
        // A folder shows its first media file under the current filter preference. listFiles gives
        // no guaranteed order, so the chosen file may differ between devices.
        if (item.isFolder() && path != null) {
            File[] files = new File(path).listFiles(MediaSources.mediaFilter(GalleryPrefs.getFileFilter(getContext())));
            path = files != null && files.length > 0 ? files[0].getPath() : null;
        }
        if (path == null) {
            // Clearing cancels any pending load, so a reused view does not later show an earlier
            // item's image.
            Glide.clear(this);
            setImageDrawable(null);
            if (progress != null) progress.setVisibility(GONE);
            return;
        }
        if (progress != null) progress.setVisibility(VISIBLE);
        // Progress stays visible until one of the listener callbacks hides it.
        Glide.with(getContext())
                .load(new File(path))
                .transform(new ScaleTransformation(getContext()))
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (progress != null) progress.setVisibility(GONE);
                        // false lets Glide apply its own error handling to the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        if (progress != null) progress.setVisibility(GONE);
                        // false lets Glide set the drawable on this view itself.
                        return false;
                    }
                })
                .into(this);
    }
}
