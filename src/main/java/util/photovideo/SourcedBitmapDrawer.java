/*
 * Draws one image overlay. On each draw it asks its BitmapSource for a bitmap the exact size of
 * the current bounds. It then paints that bitmap at the bounds' top-left corner, on a canvas
 * rotated about the bounds' centre. Alpha and colour filter are set on the one shared paint, so
 * they carry over to every later draw.
 */
package util.photovideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An image overlay (sticker): its source's bitmap drawn into the bounds, turned by rotation
 * degrees about their centre.
 */
public class SourcedBitmapDrawer extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private BitmapSource source;
    private float rotation;

    public void setSource(BitmapSource source) {
        this.source = source;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The source is asked again on every draw with the bounds' size, so it must be set before
        // the first draw. A null result draws nothing.
        Bitmap bitmap = source.getBitmap(bounds.width(), bounds.height());
        if (bitmap == null) {
            return;
        }
        // Restoring to the saved count undoes the rotation, so the caller's canvas comes back
        // unchanged for the overlays drawn after this one.
        int saved = canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
        canvas.restoreToCount(saved);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
