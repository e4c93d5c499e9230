package com.lanbetec.show;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.d.d.a.i;

public class ScaleTransformation extends i {
    @Override
    public String a() {
        return "Octopus";
    }

    public ScaleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap a(com.bumptech.glide.d.b.a.c_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width, height;
        if (toTransform.getWidth() > toTransform.getHeight()) {
            height = outHeight;
            // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, so
            // 99.6 becomes 100, not 99.
            width = (int) (((float) toTransform.getHeight() / outHeight * toTransform.getWidth()) + 0.5f);
        } else {
            width = outWidth;
            height = (int) (((float) toTransform.getWidth() / outWidth * toTransform.getHeight()) + 0.5f);
        }
        return super.a(pool, toTransform, width, height);
    }

}
