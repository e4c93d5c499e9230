package util.photovideo;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Hands out one BitmapSource per photo path. The decoded frames are kept in a cache of at most
 * maxBytes, least recently used first out; a frame not in the cache is decoded by the preloader.
 */
public class AppBitmapSource {
    private final LruCache<String, Bitmap> cache;
    private FramePreloader preloader;

    public AppBitmapSource(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are counted in bytes, so maxBytes bounds memory rather than the number of
                // frames.
                return value.getByteCount();
            }
        };
    }

    public void setPreloader(FramePreloader preloader) {
        this.preloader = preloader;
    }

    public BitmapSource createSource(final String path) {
        return new BitmapSource() {
            @Override
            public Bitmap getBitmap(int width, int height) {
                // The size is part of the key, so one photo asked for at two sizes is cached
                // twice.
                String key = path + "@" + width + "x" + height;
                Bitmap bitmap = cache.get(key);
                if (bitmap == null) {
                    // setPreloader must come before the first uncached request. load never returns
                    // null, so put gets a value.
                    bitmap = preloader.load(path, width, height);
                    cache.put(key, bitmap);
                }
                return bitmap;
            }
        };
    }
}
