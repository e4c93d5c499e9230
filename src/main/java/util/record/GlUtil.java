/*
 * Static OpenGL ES 2.0 helpers for building shader programs from source text or raw resources,
 * creating textures, checking the GL error flag and wrapping float arrays for GL.
 * createProgramFromResources reads both resources as text and hands them to createProgram, which
 * compiles each stage through compileShader and then attaches and links them. Compile and link
 * failures are logged and reported as a 0 handle. A GL error flag found by checkGlError throws a
 * RuntimeException instead. Every GL call here needs a GL context current on the calling thread.
 */
package util.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {
    /**
     * Bytes per Java float, used to size the direct buffer in toFloatBuffer.
     */
    private static final int SIZEOF_FLOAT = 4;

    private GlUtil() {
        // no instance
    }


    /**
     * Yields 0 when either shader fails to compile or the link fails, the same as createProgram.
     */
    public static int createProgramFromResources(Context context, int vertexId, int fragmentId) {
        String vertexSource = readRawResource(context, vertexId);
        String fragmentSource = readRawResource(context, fragmentId);
        return createProgram(vertexSource, fragmentSource);
    }


    /**
     * Returns the linked program handle, or 0 if a compile or the link failed, so callers test for
     * 0 before glUseProgram.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            return 0;
        }

        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        if (program == 0) {
            Log.e("GlUtil", "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted, so the caller never receives a handle to an
        // unusable program.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e("GlUtil", "Could not link program: ");
            Log.e("GlUtil", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }


    /**
     * shaderType is GL_VERTEX_SHADER or GL_FRAGMENT_SHADER. On a compile failure the info log is
     * written out, the shader object is deleted and 0 is returned, which createProgram reads as
     * failure.
     */
    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("GlUtil", "Could not compile shader " + shaderType + ":");
            Log.e("GlUtil", " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * The new texture stays bound to target on return. Min and mag filters go through the float
     * variant, and wrap modes through the int one. A non-null bitmap is uploaded as mip level 0.
     */
    public static int createTexture(int target, Bitmap data,
                                    int min, int mag, int wrap_s, int wrap_t) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("glGenTextures");
        int textureId = textures[0];
        GLES20.glBindTexture(target, textureId);
        checkGlError("glBindTexture " + textureId);

        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, min);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, mag);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrap_s);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrap_t);

        // With null data only the parameters are set and no image storage is created;
        // createEmptyTexture depends on this.
        if (data != null) {
            GLUtils.texImage2D(target, 0, data, 0);
        }

        // The GL error flag stays set until read, so this single check also catches failures from
        // the parameter calls and the upload above.
        checkGlError("glTexParameter");
        return textureId;
    }


    /**
     * Uses linear filtering and clamp-to-edge on both axes, with no image data.
     */
    public static int createEmptyTexture(int target) {
        return createTexture(target, null,
                GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Reads one pending error, for example GL_INVALID_ENUM 0x500 produces "op: glError 0x500",
     * then logs it and throws.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e("GlUtil", msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * Direct memory in native byte order is what GL needs for client-side arrays. For example, 8
     * floats take 8 * 4 = 32 bytes.
     */
    public static FloatBuffer toFloatBuffer(float[] data) {
        FloatBuffer fb = ByteBuffer.allocateDirect(data.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        fb.put(data);
        // Rewinds after put so GL reads from the first element.
        fb.position(0);
        return fb;
    }

    /**
     * Appends '\n' after every line, so non-empty text always ends in a newline. Returns null if
     * reading fails. Decoding uses the platform default charset.
     */
    public static String readRawResource(Context context, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder text = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and the resource
                // stream.
                reader.close();
            } catch (IOException ignored) {
            }
        }

    }
}
