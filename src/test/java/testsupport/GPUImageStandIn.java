package testsupport;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the host's OpenGL ES renderer behind GPUImage, which Robolectric lacks: a shadow
 * of {@link GPUImage} with only what the app calls. Host stand-in code kept with the tests, not the
 * app, registered in robolectric.properties. No GL check is made and no filter is drawn:
 * getBitmapWithFilterApplied hands back an unfiltered copy of the picture.
 */
@Implements(GPUImage.class)
public class GPUImageStandIn {

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Returns a new mutable ARGB_8888 bitmap on each call and leaves the input as it is, so
        // either one can be recycled on its own.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
