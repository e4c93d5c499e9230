package util.photovideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A picture file as a bitmap of the asked size. Subclasses change where loadBitmap reads from.
 */
public class DelegatingBitmapSource implements BitmapSource {
    private final String path;

    public DelegatingBitmapSource(String path) {
        this.path = path;
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        Bitmap bitmap = loadBitmap(path, width, height);
        // A null result is passed on, and a bitmap already of the asked size is returned without a
        // copy.
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        // Stretched to exactly width by height; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes the file at source, subsampled to no less than reqWidth by reqHeight.
     */
    protected Bitmap loadBitmap(String source, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This call only fills outWidth and outHeight; no pixels are decoded.
        BitmapFactory.decodeFile(source, options);
        options.inSampleSize = 1;
        // The sample doubles while both sides stay at least the asked size. For a 4000x3000 file
        // asked at 1000x750, the sample goes 1, 2, 4 and stops before 8.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(source, options);
    }
}
