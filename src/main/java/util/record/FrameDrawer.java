package util.record;

import android.annotation.TargetApi;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport through a Filter, scaled about the centre by setScale.
 */
@TargetApi(15)
public class FrameDrawer {
    private static final float[] VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private final FloatBuffer vertexBuffer = GlUtil.toFloatBuffer(VERTICES);
    private final FloatBuffer texBuffer = GlUtil.toFloatBuffer(TEX_COORDS);
    private final float[] mvpMatrix = new float[16];
    private Filter filter;

    public FrameDrawer(Filter filter) {
        this.filter = filter;
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /**
     * A texture the camera's SurfaceTexture can stream into.
     */
    public int createTexture() {
        return GlUtil.createEmptyTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /**
     * The old filter's program is deleted; call on the GL thread.
     */
    public void setFilter(Filter filter) {
        if (this.filter != null) {
            this.filter.release();
        }
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setScale(float scaleX, float scaleY) {
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.scaleM(mvpMatrix, 0, scaleX, scaleY, 1.0f);
    }

    /**
     * Clears to black, so the parts a smaller scale leaves open show no old frame.
     */
    public void draw(int textureId, float[] texMatrix) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.draw(mvpMatrix, vertexBuffer, texBuffer, VERTICES.length / 2, textureId, texMatrix);
    }

    /**
     * With doEglCleanup the filter's program is deleted too; without, it goes with its context.
     */
    public void release(boolean doEglCleanup) {
        if (filter != null) {
            if (doEglCleanup) {
                filter.release();
            }
            filter = null;
        }
    }

    /**
     * No filter reacts to touch.
     */
    public void onTouch(float x, float y) {
    }
}
