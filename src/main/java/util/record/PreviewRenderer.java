/*
 * A GLSurfaceView renderer that draws frames delivered to a SurfaceTexture through a FrameDrawer
 * with a swappable RecordFilter, then passes each drawn frame to registered listeners.
 * onSurfaceCreated builds the drawer, its texture and the SurfaceTexture, then posts that
 * SurfaceTexture through a Handler, so onTextureUpdated runs on the handler's thread. Each
 * onDrawFrame latches the newest image, applies any pending filter change and draws while holding
 * the shared lock. It then calls onFrame with the texture id, transform matrix, scale and
 * timestamp on the GL thread. Methods that touch render state go through queueEvent so they run on
 * the render thread.
 */
package util.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import util.utils.Logger;

@TargetApi(18)
public class PreviewRenderer implements GLSurfaceView.Renderer {
    private final Context context;
    /**
     * Created in the constructor, so it is bound to the constructing thread's Looper.
     */
    private RenderHandler handler;
    private List<RenderFrameListener> listeners;

    private GLSurfaceView glView;

    private RecordFilter source;
    /**
     * Stays -1 until onSurfaceCreated creates the texture.
     */
    private int textureId = -1;
    private SurfaceTexture surfaceTexture;
    /**
     * One array is reused every frame and handed to listeners as is, so its contents are
     * overwritten by the next frame.
     */
    private final float[] texMatrix = new float[16];
    private float scaleX = 1.0F;
    /**
     * scaleX stays 1 and scaleY holds the height fraction from updateScale; both are passed to the
     * drawer and to listeners.
     */
    private float scaleY = 1.0F;

    /**
     * Pending filter, compared by identity with source in onDrawFrame; a different object there
     * triggers a rebuild.
     */
    private RecordFilter nextSource;
    private FrameDrawer drawer;

    private int viewWidth;
    private int viewHeight;

    private int videoWidth;
    private int videoHeight;
    /**
     * Supplied by the caller and held around updateTexImage and draw, so other holders of the same
     * object are excluded while a frame is latched and drawn.
     */
    private Object lock;

    public PreviewRenderer(Context context, RecordFilter source, Object lock) {
        this.context = context;
        // Starting with source equal to nextSource means the first frame does not rebuild the
        // filter created in onSurfaceCreated.
        this.nextSource = source;
        this.source = source;
        handler = new RenderHandler(this);
        listeners = new ArrayList<>();
        this.lock = lock;
    }

    public void addListener(RenderFrameListener l) {
        listeners.add(l);
    }

    /**
     * Must be called before setVideoSize, setSource or release, which all queue work on glView.
     */
    public void attachView(GLSurfaceView view) {
        view.setRenderer(this);
        glView = view;
    }

    public void setVideoSize(final int width, final int height) {
        glView.queueEvent(new Runnable() {
            public void run() {
                updateScale(width, height);
            }
        });
    }

    /**
     * Fits the video to the view width: scaleY = (viewWidth / videoRatio) / viewHeight. In a
     * 1080x1920 view, a 720x1280 video gives 1920/1920 = 1.0, and a 1280x720 video gives
     * 607.5/1920 ≈ 0.316. Before the drawer exists nothing is stored; onSurfaceChanged applies the
     * scale later.
     */
    private void updateScale(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        float videoRatio = videoWidth * 1.0F / videoHeight * 1.0F;
        float fittedWidth = viewWidth;
        float fittedHeight = fittedWidth / videoRatio;
        float viewHeightF = viewHeight;
        if (drawer != null) {
            scaleX = 1F;
            scaleY = fittedHeight / viewHeightF;
            drawer.setScale(scaleX, scaleY);
        }
    }

    public interface RenderFrameListener {
        void onTextureUpdated(SurfaceTexture texture);

        void onFrame(int textureId, float[] texMatrix, float scaleX, float scaleY, long timestamp);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Runs on the handler's thread and receives the SurfaceTexture posted from onSurfaceCreated.
     */
    private void handleFrame(SurfaceTexture texture) {
        dispatchTexture(texture);
    }

    private void dispatchTexture(SurfaceTexture texture) {
        for (RenderFrameListener l : listeners) {
            l.onTextureUpdated(texture);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.log("Render onSurfaceCreated");
        // Stays identity until the first getTransformMatrix in onDrawFrame.
        Matrix.setIdentityM(texMatrix, 0);
        drawer = new FrameDrawer(source.createFilter(context));
        textureId = drawer.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        // Message code 1 carries the new SurfaceTexture, so listeners receive it off the GL
        // thread.
        handler.obtainMessage(1, surfaceTexture).sendToTarget();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.log("Render onSurfaceChanged w h:" + width + " h:" + height);
        viewWidth = width;
        viewHeight = height;
        if (gl != null) {
            gl.glViewport(0, 0, width, height);
        }
        // Reapplies the fit using the new view size and the last known video size.
        updateScale(videoWidth, videoHeight);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (lock) {
            // Latches the newest image into textureId. This must happen before getTransformMatrix,
            // because the matrix belongs to the latched image.
            surfaceTexture.updateTexImage();
            if (nextSource != source) {
                // The new filter is created here, on the GL thread, and replaces the drawer's
                // filter before this frame is drawn.
                drawer.setFilter(nextSource.createFilter(context));
                source = nextSource;
            }
            drawer.getFilter().setInputSize(videoWidth, videoHeight);
            surfaceTexture.getTransformMatrix(texMatrix);
            drawer.draw(textureId, texMatrix);
        }
        // Runs outside the lock; listeners therefore get the frame just drawn but must not keep
        // texMatrix.
        dispatchFrame();
    }

    private void dispatchFrame() {
        for (RenderFrameListener l : listeners) {
            l.onFrame(textureId, texMatrix, scaleX, scaleY, surfaceTexture.getTimestamp());
        }
    }

    /**
     * Holds the renderer only weakly, so a queued message does not keep it alive; messages
     * arriving after collection are dropped.
     */
    static class RenderHandler extends Handler {
        WeakReference<PreviewRenderer> rendererRef;

        public RenderHandler(PreviewRenderer renderer) {
            rendererRef = new WeakReference<>(renderer);
        }

        @Override
        public void handleMessage(Message msg) {
            PreviewRenderer renderer = rendererRef.get();
            if (renderer == null) {
                return;
            }
            if (msg.what == 1) {
                renderer.handleFrame((SurfaceTexture) msg.obj);
            }
        }
    }

    /**
     * Drops code-1 messages that have not been delivered yet, so a pending SurfaceTexture no
     * longer reaches onTextureUpdated.
     */
    public void cancelPendingFrames() {
        handler.removeMessages(1);
    }

    /**
     * Only records the filter. The swap happens at the next onDrawFrame.
     */
    public void setSource(final RecordFilter source) {
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nextSource = source;
            }
        });
    }

    /**
     * Queued so that the SurfaceTexture and the drawer's GL objects are released on the thread
     * that owns the context.
     */
    public void release() {
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                Logger.log("Render notifyPausing");
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
                if (drawer != null) {
                    drawer.release(false);
                    drawer = null;
                }
            }
        });
    }
}
