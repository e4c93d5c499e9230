/*
 * Builds a blurred, square background off the main thread and installs it on the shared collage
 * layout. onPreExecute shows a spinning progress wheel. doInBackground runs createBlurred, which
 * takes the given bitmap, or else decodes the URI with a budget of 480 * 480 pixels, crops the
 * result to a square and runs FastBlur.blur(20) on it. onPostExecute passes the result to
 * applyBackground, which sets it on CollageState.layout when it is non-null and then hides the
 * wheel.
 */
package com.minebex.collage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.minebex.util.BitmapLoader;
import com.minebex.util.FastBlur;
import com.jalvomex.musicvideo.MainApplication;

import com.pnikosis.materialishprogress.ProgressWheel;

public class BlurTask extends AsyncTask {

    private Uri imageUri;
    private Bitmap sourceBitmap;
    @SuppressLint("StaticFieldLeak")
    private ProgressWheel progressWheel;

    public BlurTask(Uri imageUri, Bitmap sourceBitmap, ProgressWheel progressWheel){
        this.imageUri = imageUri;
        this.sourceBitmap = sourceBitmap;
        this.progressWheel = progressWheel;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Called before the wheel is made visible; stopSpinning is called after it is hidden again
        // in applyBackground.
        progressWheel.spin();
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return createBlurred();
    }

    @Override
    protected void onPostExecute(Object o) {
        applyBackground((Bitmap) o);
    }

    /**
     * Returns null instead of throwing in three cases: there is neither a bitmap nor a URI,
     * decoding or cropping the URI image throws, or cropping the given bitmap throws.
     */
    protected Bitmap createBlurred(Void... params){
        final int BG_MAX_PIXELS = 480 * 480;
        Bitmap scaledBitmap = sourceBitmap;
        if (scaledBitmap == null) {
            if (imageUri != null) {
                try {
                    // Decoding reads from the application-wide context, so this task holds no
                    // Activity context of its own.
                    scaledBitmap = BitmapLoader.getInstance().decodeSampledBitmap(MainApplication.getInstance(),
                            imageUri, BG_MAX_PIXELS);
                    scaledBitmap = BitmapLoader.getInstance().cropToSquare(scaledBitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        } else {
            try {
                scaledBitmap = BitmapLoader.getInstance().cropToSquare(scaledBitmap);
            } catch (Exception ex) {
                ex.printStackTrace();
                scaledBitmap = null;
            }

        }
        if (scaledBitmap != null) {
            FastBlur blur = new FastBlur(scaledBitmap);
            blur.blur(20);
            return blur.toBitmap();
        }
        return null;
    }

    protected void applyBackground(Bitmap bitmap){
        // A null result leaves the current background in place.
        if(bitmap!= null){
            CollageState.layout.setCustomBackground(bitmap);
        }
        // The wheel is hidden even when no bitmap came back, so a failed blur still ends the
        // spinner.
        progressWheel.setVisibility(View.GONE);
        progressWheel.stopSpinning();
        super.onPostExecute(bitmap);
    }
}
