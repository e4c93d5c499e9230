/*
 * Draws the cached page unchanged and ignores progress, so it shows a still frame for its whole
 * duration.
 */
package util.photovideo.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import util.photovideo.BitmapSource;

public class PaintedFrame extends CachedFrame {
    private Paint paint = new Paint();

    public PaintedFrame(BitmapSource source) {
        super(source);
    }

    @Override
    protected void draw(Canvas canvas, float progress) {
        drawCached(canvas, paint);
    }
}
