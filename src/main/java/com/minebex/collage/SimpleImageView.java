package com.minebex.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Rectangular cell of a SimpleCollageLayout: a ComplexImageView without a cell shape, so it fits,
 * pans and zooms over its whole frame, with corners rounded by CollageState.cornerRadius.
 */
public class SimpleImageView extends ComplexImageView {
    private final Path cornerPath = new Path();

    public SimpleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less draws without clipping.
        if (CollageState.cornerRadius > 0) {
            // The path is reset before reuse, so it never accumulates the rectangles of earlier
            // sizes.
            cornerPath.reset();
            cornerPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    CollageState.cornerRadius, CollageState.cornerRadius, Path.Direction.CW);
            // The clip must be set before super.onDraw so the image is drawn inside the rounded
            // rectangle.
            canvas.clipPath(cornerPath);
        }
        super.onDraw(canvas);
    }
}
