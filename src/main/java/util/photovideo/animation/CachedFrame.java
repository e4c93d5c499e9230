/*
 * Loads a page bitmap from its BitmapSource on first use, sized to the frame's width and height,
 * and keeps it until onFinish clears it; subclasses draw it through drawCached.
 */
package util.photovideo.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import util.photovideo.BitmapSource;

public abstract class CachedFrame extends CanvasTransition {
    private BitmapSource source;
    private Bitmap sourceBitmap;

    public CachedFrame(BitmapSource source) {
        this.source = source;
    }

    public Bitmap getSourceBitmap() {
        // The size is read only at this first load, so a later size change shows only after
        // onFinish clears the cache.
        if (sourceBitmap == null)
            sourceBitmap = source.getBitmap(getWidth(), getHeight());
        return sourceBitmap;
    }

    protected void drawCached(Canvas canvas, Paint paint) {
        canvas.drawBitmap(getSourceBitmap(), 0, 0, paint);
    }

    @Override
    public void onFinish() {
        // Dropping the reference lets the bitmap be collected; the next getSourceBitmap reloads it.
        sourceBitmap = null;
    }
}
