/*
 * Resizes a bitmap for Glide: transform works out a target box from the source's aspect ratio and
 * hands it to FitCenter, which does the actual scaling.
 */
package com.lanbetec.show;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

public class ScaleTransformation extends FitCenter {
    /**
     * Glide tells transformations apart in its cache keys by this id.
     */
    @Override
    public String getId() {
        return "Octopus";
    }

    public ScaleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width, height;
        // A landscape source fixes the height and scales the width; any other source fixes the
        // width. For example, 400x200 into 100x100 gives height 100 and width 100/200*400+0.5 =
        // 200.
        if (toTransform.getWidth() > toTransform.getHeight()) {
            height = outHeight;
            width = (int) (((float) outHeight / toTransform.getHeight() * toTransform.getWidth()) + 0.5f);
        } else {
            width = outWidth;
            height = (int) (((float) outWidth / toTransform.getWidth() * toTransform.getHeight()) + 0.5f);
        }
        return super.transform(pool, toTransform, width, height);
    }

}
