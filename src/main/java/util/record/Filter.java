package util.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GLES 2.0 program that draws an external (camera) texture. The vertex shader takes aPosition and
 * aTextureCoord and the uniforms uMVPMatrix and uTexMatrix; the fragment shader samples sTexture.
 * Must be created, used and released on the thread whose GL context is current.
 */
@TargetApi(15)
public class Filter {
    protected final int program;
    private final int positionLoc;
    private final int textureCoordLoc;
    private final int mvpMatrixLoc;
    private final int texMatrixLoc;

    protected int inputWidth;
    protected int inputHeight;

    public Filter(Context context, int vertexResId, int fragmentResId) {
        program = GlUtil.createProgramFromResources(context, vertexResId, fragmentResId);
        if (program == 0) {
            throw new RuntimeException("Unable to create program");
        }
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /**
     * Size of the camera frames, for filters whose effect depends on it.
     */
    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    /**
     * Draws the quad given by vertexBuffer/texBuffer (2 floats per vertex, triangle strip).
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, FloatBuffer texBuffer,
                     int vertexCount, int textureId, float[] texMatrix) {
        GLES20.glUseProgram(program);
        GlUtil.checkGlError("glUseProgram");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);

        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("glDrawArrays");

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }
}
