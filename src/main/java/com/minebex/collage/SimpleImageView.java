package com.minebex.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Rectangular cell of a SimpleCollageLayout: a ComplexImageView without a cell shape, so it fits,
 * pans and zooms over its whole frame, with corners rounded by CollageState.shadowOffset.
 */
public class SimpleImageView extends ComplexImageView {
    private final Path cornerPath = new Path();

    public SimpleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (CollageState.shadowOffset > 0) {
            cornerPath.reset();
            cornerPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    CollageState.shadowOffset, CollageState.shadowOffset, Path.Direction.CW);
            canvas.clipPath(cornerPath);
        }
        super.onDraw(canvas);
    }
}
