package util.record;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on an Android Surface (here the encoder's input surface).
 */
@TargetApi(18)
public class WindowSurface {
    private EglCore eglCore;
    /**
     * EGL_NO_SURFACE between release() and setEglCore.
     */
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private Surface surface;
    /**
     * Whether this object owns the Surface and releases it.
     */
    private final boolean releaseSurface;

    /**
     * With releaseSurface, releaseSurface() also releases the Surface itself.
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public void setPresentationTime(long nsecs) {
        // Nanoseconds; the timestamp of the frame sent by the next swapBuffers.
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    public boolean swapBuffers() {
        // False when the swap fails.
        return eglCore.swapBuffers(eglSurface);
    }

    /**
     * Releases the EGL surface only; the Surface stays, so setEglCore can attach it again.
     */
    public void release() {
        eglCore.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * Releases the EGL surface and, if this object owns it, the Surface.
     */
    public void releaseSurface() {
        release();
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            // Cleared even when the Surface is not owned, so setEglCore refuses to reuse it.
            surface = null;
        }
    }

    /**
     * Recreates the EGL surface on the same Surface with another EglCore, after release().
     */
    public void setEglCore(EglCore newEglCore) {
        // Only a Surface kept by release() can be attached again.
        if (surface == null) {
            throw new RuntimeException("surface already released");
        }
        eglCore = newEglCore;
        eglSurface = eglCore.createWindowSurface(surface);
    }
}
