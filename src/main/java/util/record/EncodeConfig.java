package util.record;

import android.opengl.EGLContext;

import java.io.File;

/**
 * Output file, size and bit rate of one encoding session, and the EGL context whose texture the
 * encoder reads (set on the GL thread when the session begins).
 */
public class EncodeConfig {
    final File outputFile;
    final int width;
    final int height;
    final int bitRate;
    EGLContext sharedContext;

    public EncodeConfig(File outputFile, int width, int height, int bitRate) {
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
    }

    public void setSharedContext(EGLContext sharedContext) {
        this.sharedContext = sharedContext;
    }

    @Override
    public String toString() {
        return "EncodeConfig: " + width + "x" + height + " @" + bitRate + " to '" + outputFile + "' ctxt=" + sharedContext;
    }
}
