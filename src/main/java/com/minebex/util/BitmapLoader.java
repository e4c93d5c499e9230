package com.minebex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import util.media.MediaStoreHelper;

/**
 * Decodes photos at the size the collage needs, crops, shadows and saves bitmaps.
 * Loading failures give null rather than an exception.
 */
public class BitmapLoader {

    /** The saved collage is 1024x1024; a photo gets about twice its share of that in pixels. */
    private static final int COLLAGE_PIXELS = 2 * 1024 * 1024;

    private static BitmapLoader instance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Loads a photo for a collage of imageCount cells; 0 cells loads it as for one.
     */
    public Bitmap loadBitmap(Context context, Uri uri, int imageCount) {
        // Each photo gets an equal share of the budget. For example, 4 photos give 524288 pixels
        // each. Math.max avoids a division by zero.
        return decodeSampledBitmap(context, uri, COLLAGE_PIXELS / Math.max(1, imageCount));
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps at least maxPixels pixels
     * down to a size of at most maxPixels.
     */
    public Bitmap decodeSampledBitmap(Context context, Uri uri, int maxPixels) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds-only pass reads the size without allocating pixels. The stream is
            // consumed, so decode opens the Uri again for the real pass.
            decode(context, uri, options);
            // A non-positive size means the data could not be decoded, so null is returned.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // The long cast keeps large images from overflowing int. For example, a 4000x3000
            // photo with a 524288 budget tries samples 2 (3000000 pixels) and 4 (750000) before
            // stopping at 8 (500x375 = 187500).
            while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
                sample *= 2;
            }
            // Fresh options turn inJustDecodeBounds off, so the second pass returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return decode(context, uri, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a photo so that its shorter side is size pixels.
     */
    public Bitmap decodeScaledBitmap(Context context, Uri uri, int size) {
        Bitmap bitmap = decodeSampledBitmap(context, uri, size * size * 4);
        if (bitmap == null) {
            return null;
        }
        // The shorter side is scaled to size, up or down. For example, a decoded 1000x750 photo
        // with size 512 becomes 683x512.
        float scale = (float) size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the input itself when the size is unchanged. Recycling it
        // then would destroy the result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public Bitmap loadAssetBitmap(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a new bitmap holding the centred square of source; source itself is left as it is.
     */
    public Bitmap cropToSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        // Negative offsets shift the centre into the square. For example, 800x600 gives side 600,
        // drawn at x = -100.
        canvas.drawBitmap(source, -(source.getWidth() - side) / 2f, -(source.getHeight() - side) / 2f, null);
        return square;
    }

    /**
     * Returns a new bitmap of the same size with a soft dark shadow of source's shape under it.
     */
    public static Bitmap addShadow(Bitmap source, float size) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (size > 0) {
            Paint shadowPaint = new Paint();
            // Black at half alpha.
            shadowPaint.setColor(0x80000000);
            shadowPaint.setMaskFilter(new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL));
            Bitmap alpha = source.extractAlpha();
            // The alpha mask gives the shadow source's shape. It is shifted down and right by half
            // the blur, and whatever falls past the same-size result is cut off.
            canvas.drawBitmap(alpha, size / 2, size / 2, shadowPaint);
            alpha.recycle();
        }
        // Drawn last so the source covers its own shadow.
        canvas.drawBitmap(source, 0, 0, null);
        return result;
    }

    /**
     * Writes the bitmap (or jpegData when given) as a JPEG named after dateTaken into directory,
     * registers it with the media store and returns the file path; null when writing fails.
     */
    public String saveImage(Context context, ContentResolver resolver, long dateTaken, String directory,
                            Bitmap source, byte[] jpegData) {
        File dir = new File(directory);
        dir.mkdirs();
        // The same dateTaken gives the same file name, so an earlier file is overwritten.
        File file = new File(dir, "MineBex" + dateTaken + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // When jpegData is given it is written as is, and source is not used.
            if (jpegData != null) {
                out.write(jpegData);
            } else {
                source.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A media-store failure does not fail the save; the path is still returned.
        try {
            MediaStoreHelper.insertImage(context, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * The file path of a file or media-store Uri; null when the Uri has none.
     */
    public String getPath(Context context, Uri uri) {
        // A file Uri carries its own path. Any other Uri is queried for its DATA column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // A null cursor or one with no rows gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
