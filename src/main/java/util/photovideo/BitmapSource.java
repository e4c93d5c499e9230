package util.photovideo;

import android.graphics.Bitmap;

/**
 * Gives a picture as a bitmap of exactly width by height pixels, ready to be drawn at (0, 0).
 */
public interface BitmapSource {
    /**
     * May return null; the callers in this package check for it.
     */
    Bitmap getBitmap(int width, int height);
}
