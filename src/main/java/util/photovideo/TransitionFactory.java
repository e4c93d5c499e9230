package util.photovideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The memory cache for overlay bitmaps, holding at most maxBytes of them.
 */
public class TransitionFactory {
    private final LruCache<String, Bitmap> cache;

    public TransitionFactory(Context context, int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in bytes, so maxBytes bounds memory; a single bitmap larger than
                // maxBytes is evicted at once.
                return value.getByteCount();
            }
        };
    }

    /**
     * The same instance on every call, so everyone using it shares one budget.
     */
    public LruCache<String, Bitmap> getCache() {
        return cache;
    }
}
