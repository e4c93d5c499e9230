package util.photovideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Decodes the slideshow's photos into frames of one size: each photo is scaled to cover the frame
 * and cropped to its centre. While one photo is shown, the next one in the list is decoded on a
 * background thread, so the switch to it doesn't stall the preview.
 */
public class FramePreloader {
    private final List<String> paths;
    private final int width;
    private final int height;
    /** One worker, which ends when idle, so a dropped slideshow leaves no thread behind. */
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private String nextPath;
    private Future<Bitmap> next;

    public FramePreloader(List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
    }

    /**
     * Gives path as a width by height frame, taking the decode started ahead when there is one.
     */
    public synchronized Bitmap load(String path, int width, int height) {
        // Any other size is decoded directly and starts no preload.
        if (width != this.width || height != this.height) {
            return decode(path, width, height);
        }
        Bitmap bitmap = null;
        // The pending decode is only used when it is for this very path.
        if (path.equals(nextPath)) {
            try {
                // Blocks until the background decode ends; a failed decode falls back to a direct
                // decode below.
                bitmap = next.get();
            } catch (Exception e) {
                bitmap = null;
            }
            // Cleared so the same future is never taken twice.
            nextPath = null;
        }
        // The preload runs after each load, hit or miss, so the next photo is always under way.
        preloadAfter(path);
        return bitmap != null ? bitmap : decode(path, width, height);
    }

    private void preloadAfter(String path) {
        int index = paths.indexOf(path);
        if (index < 0) {
            return;
        }
        // Wraps around, so the last photo preloads the first one.
        final String following = paths.get((index + 1) % paths.size());
        // A list of one photo, or a decode already pending for the following one, submits nothing.
        if (following.equals(path) || following.equals(nextPath)) {
            return;
        }
        // Only one frame is decoded ahead; a decode no longer wanted is dropped.
        nextPath = following;
        next = executor.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return decode(following, width, height);
            }
        });
    }

    /**
     * Decodes path into a width by height frame. A file that can't be decoded gives a black frame,
     * so the slideshow still plays.
     */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; the sample then halves the file as long as both
        // sides still cover the frame.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // Fresh options, so the second decode reads pixels and not just bounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);

        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (decoded == null) {
            frame.eraseColor(Color.BLACK);
            return frame;
        }
        // The larger scale covers the frame. A 2000x1000 file into 500x500 decodes at sample 2 as
        // 1000x500, the scale is 1, and the shift of -250 crops it left and right.
        float scale = Math.max((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - decoded.getWidth() * scale) / 2, (height - decoded.getHeight() * scale) / 2);
        new Canvas(frame).drawBitmap(decoded, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Only the frame is kept, so the decoded copy is freed here.
        decoded.recycle();
        return frame;
    }
}
