/*
 * A GL surface view that uses an OpenGL ES 2 context. Once a preview size is set, it measures
 * itself to keep that aspect ratio while filling at least the space it is given. It also passes
 * surface creation and destruction to an optional callback before GLSurfaceView handles them.
 */
package util.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import util.utils.Logger;

public class CameraGLSurfaceView extends GLSurfaceView {
    /**
     * -1 means no preview size has been set, and onMeasure then uses the default measuring.
     */
    private int previewWidth = -1;
    private int previewHeight = -1;
    private SurfaceCallback callback;

    public CameraGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs){
        super(context, attrs);
        setEGLContextClientVersion(2);
    }


    public void setCallback(SurfaceCallback callback) {
        this.callback = callback;
    }

    public void setPreviewSize(int width, int height) {
        Logger.log("CameraGLSurfaceView setPreviewSize w:" + width
                + " h:" + height);
        previewWidth = width;
        previewHeight = height;
        // Requests a layout so that onMeasure runs again with the new size.
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (previewWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int w = width;
        // Integer math. With a 1280x720 preview in a 1080x1920 space, h = 720*1080/1280 = 607.
        // That is less than 1920, so h becomes 1920 and w = 1280*1920/720 = 3413, which is wider
        // than the space.
        int h = previewHeight * w / previewWidth;
        // Scale up so the preview covers the whole available area
        if(h<height) {
            h = height;
            w = previewWidth * h / previewHeight;
        }

        Logger.log("CameraGLSurfaceView onMeasure w:" + w + " h:" + h);

        this.setMeasuredDimension(w,h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The callback runs before GLSurfaceView's own surface handling, both here and on destroy.
        if (callback != null) {
            callback.onSurfaceCreated(holder);
        }
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.onSurfaceDestroyed(holder);
        }
        super.surfaceDestroyed(holder);
    }

    public interface SurfaceCallback {
        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceDestroyed(SurfaceHolder holder);
    }

}
