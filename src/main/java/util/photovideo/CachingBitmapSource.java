package util.photovideo;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps what loader gives under key in cache, and loads again only when the cached bitmap is
 * gone or of another size.
 */
public class CachingBitmapSource implements BitmapSource {
    private final LruCache<String, Bitmap> cache;
    private final String key;
    private final BitmapSource loader;

    public CachingBitmapSource(LruCache<String, Bitmap> cache, String key, BitmapSource loader) {
        this.cache = cache;
        this.key = key;
        this.loader = loader;
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        Bitmap bitmap = cache.get(key);
        // The key doesn't hold the size, so a bitmap of another size is loaded again and replaces
        // the cached one.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = loader.getBitmap(width, height);
            // A null result is not cached, since LruCache rejects null values.
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }
}
