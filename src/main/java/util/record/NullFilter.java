/*
 * Draws each frame unchanged, using the shared vertex shader and a pass-through fragment shader.
 */
package util.record;

import android.content.Context;

import com.photoeditormaster.minebex.R;

/**
 * Draws the camera frame unchanged.
 */
public class NullFilter extends Filter {

    public NullFilter(Context context) {
        super(context, R.raw.filter_vertex, R.raw.filter_null_fragment);
    }
}
