package com.minebex.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.jalvomex.musicvideo.MainApplication;

/**
 * A mask bitmap placed in unit coordinates of the collage: centre and size as fractions of the
 * view, and edge offsets in units of the line thickness. Mode 0 sizes both axes by the shorter
 * view side; any other mode stretches each axis to its own side.
 */
public class MaskCell {
    /** Decoded once per drawable: the layouts are rebuilt on every grid change. */
    private static final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    /**
     * Defaults to stretching each axis to its own side.
     */
    public int mode = 1;
    public float centerX;
    public float centerY;
    public float sizeX;
    public float sizeY;
    public float leftOffset;
    public float topOffset;
    public float rightOffset;
    public float bottomOffset;
    public Bitmap bitmap;

    public MaskCell(int res, float centerX, float centerY, float sizeX, float sizeY) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        // The lock makes concurrent constructors decode each drawable at most once. Every cell
        // using that drawable then shares the same Bitmap object.
        synchronized (bitmaps) {
            bitmap = bitmaps.get(res);
            if (bitmap == null) {
                // A null decode is stored, but it reads back as missing, so it is decoded again
                // next time.
                bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), res);
                bitmaps.put(res, bitmap);
            }
        }
    }

    public MaskCell(int res, float centerX, float centerY, float sizeX, float sizeY,
                    float leftOffset, float topOffset, float rightOffset, float bottomOffset) {
        this(res, centerX, centerY, sizeX, sizeY);
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
        this.bottomOffset = bottomOffset;
    }
}
