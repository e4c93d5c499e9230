/*
 * Records camera video through an OpenGL preview: the camera feeds a SurfaceTexture owned by a
 * PreviewRenderer, which draws into a CameraGLSurfaceView and passes each rendered frame to a
 * VideoRecorder for encoding. initialize must run first; it builds the recorder, renderer and
 * surface view, which share one lock object. Surface callbacks then drive the camera: creation
 * opens it, texture readiness starts the preview, and destruction stops everything. Recording
 * start and stop only toggle the encoder and the previewing/recording flags, and each change is
 * reported through refreshState.
 */
package util.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

import util.record.CameraController;
import util.record.CameraView;
import util.record.EncodeConfig;
import util.record.PreviewRenderer;
import util.record.RecordConfig;
import util.record.RecordFilter;
import util.record.RecordStateListener;
import util.record.VideoRecorder;

public class RecordCameraView extends util.record.CameraView
        implements SurfaceTexture.OnFrameAvailableListener, RecordStateListener,
        PreviewRenderer.RenderFrameListener, CameraGLSurfaceView.SurfaceCallback {

    private RecordConfig config;

    private RecordFilter filter;
    private CameraController cameraController;
    private boolean audioEnabled;

    private boolean surfaceReady;
    private boolean cameraStarted;
    /**
     * Sticky: once opening the camera throws, startCamera returns early on every later call, so
     * the camera is never retried for this view.
     */
    private boolean initFailed;

    /**
     * Handed to both VideoRecorder and PreviewRenderer so they work against the same monitor.
     */
    private Object lock;
    private PreviewRenderer previewRenderer;
    protected CameraGLSurfaceView surfaceView;
    private VideoRecorder videoRecorder;

    public RecordCameraView(Context context) {
        super(context);
    }

    public RecordCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecordCameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPortrait(boolean portrait) {
        // Without this guard an unchanged value would still reconfigure the controller and resize
        // the renderer and surface.
        if (portrait == this.portrait) {
            return;
        }
        this.portrait = portrait;
        if (cameraController != null) {
            cameraController.setPortrait(this.portrait);
            CameraController.FrameSize previewSize = cameraController.getPreviewSize();
            // With no preview size the renderer and surface keep their old dimensions; the
            // controller still holds the new orientation.
            if (previewSize == null) {
                return;
            }
            if (previewRenderer != null) {
                previewRenderer.setVideoSize(previewSize.width, previewSize.height);
            }
            if (surfaceView != null) {
                surfaceView.setPreviewSize(previewSize.width, previewSize.height);
            }
        }
    }

    @Override
    public void setFaceFront(boolean faceFront) {
        // Only stored; it reaches the camera in openCamera, so a change applies the next time the
        // camera is opened.
        this.faceFront = faceFront;
    }

    @Override
    public void initialize(RecordConfig config) {
        // The surface view exists only after a previous initialize, so it doubles as the
        // already-initialized marker.
        if (surfaceView != null) {
            throw new RuntimeException("Could not init twice.");
        }

        lock = new Object();

        this.config = config;
        this.filter = config.filter;

        videoRecorder = new VideoRecorder(getContext(), filter, lock);
        videoRecorder.setListener(this);
        initViews();
    }

    /**
     * Requires initialize to have run, since both the recorder and the renderer are created there.
     */
    public void setFilter(RecordFilter filter) {
        videoRecorder.setSource(filter);
        previewRenderer.setSource(filter);
    }

    //初始化surfaceview和previewRender
    private void initViews() {
        surfaceView = new CameraGLSurfaceView(getContext());
        FrameLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        addView(surfaceView, 0, layoutParams);
        surfaceView.setCallback(this);
        videoRecorder.setGlView(surfaceView);
        previewRenderer = new PreviewRenderer(getContext().getApplicationContext(), filter, lock);
        previewRenderer.addListener(this);
        // The recorder listens to the renderer as well, so each frame drawn for preview also
        // reaches the encoder.
        previewRenderer.addListener(videoRecorder);
        previewRenderer.attachView(surfaceView);
        // Frames are drawn only on request; onFrameAvailable makes that request for each new
        // camera frame.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        videoRecorder.setSource(filter);
        previewRenderer.setSource(filter);
    }

    //开启Canmera
    private void startCamera() {
        // Called from both onSurfaceCreated and onTextureUpdated; this flag makes the second call
        // a no-op.
        if (cameraStarted) {
            return;
        }
        if (initFailed) {
            return;
        }
        try {
            openCamera();
        } catch (Exception e) {
            initFailed = true;
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(e);
            }
            return;
        }
        cameraStarted = true;
        // The GL surface is resumed only after the camera opens successfully; when opening fails
        // it stays paused.
        surfaceView.onResume();
        CameraController.FrameSize previewSize = cameraController.getPreviewSize();
        previewRenderer.setVideoSize(previewSize.width, previewSize.height);
    }

    private void stopCamera() {
        if (!cameraStarted) {
            return;
        }
        // Cleared first so a re-entrant call returns at the guard above.
        cameraStarted = false;
        // Each teardown step has its own try so a failure in one still lets the camera be released
        // and the GL side paused.
        try {
            setPaused(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        previewing = false;
        recording = false;
        refreshState();
        if (surfaceView == null) {
            return;
        }
        // Pending frames are dropped before the renderer is released and the GL thread paused.
        previewRenderer.cancelPendingFrames();
        previewRenderer.release();
        surfaceView.onPause();
    }

    @Override
    public void startRecording(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
        // If no camera is open, getPreviewSize in startEncoder throws, and the catch below reports
        // both flags false.
        try {
            startEncoder();
            recording = true;
            previewing = false;
        } catch (Exception e) {
            e.printStackTrace();
            previewing = false;
            recording = false;
        }
        refreshState();
    }

    @Override
    public void onFrame(int textureId, float[] transformMatrix, float mouseX, float mouseY, long timeStamp) {
    }

    @Override
    public void stopRecording(boolean isRecord) {
        if (!isRecording()) {
            return;
        }
        try {
            // The boolean is forwarded unchanged to VideoRecorder.stop; on success the view
            // returns to previewing.
            setPaused(isRecord);
            recording = false;
            previewing = true;
        } catch (Exception e) {
            e.printStackTrace();
            recording = false;
            previewing = false;
        }
        refreshState();
    }

    @Override
    public void hideView() {
        // The child is hidden before the container and shown after it, so it is never visible
        // inside a hidden parent.
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        setVisibility(View.VISIBLE);
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    private void openCamera() {
        cameraController = CameraController.create(getContext(), isPortrait());
        cameraController.setFaceFront(faceFront);
        cameraController.open();
    }

    private void releaseCamera() {
        if (cameraController != null) {
            cameraController.release();
            cameraController = null;
        }
    }

    private void startCameraPreview() throws IOException {
        // Reached from onTextureUpdated; if the controller is not ready the exception is caught
        // there and both flags end up false.
        if (!cameraController.isReady()) {
            throw new RuntimeException("CameraView: Camera is not ready.");
        }
        // The camera writes into the renderer's SurfaceTexture, which is why the renderer must
        // exist before preview starts.
        cameraController.getCamera().setPreviewTexture(previewRenderer.getSurfaceTexture());
        CameraController.FrameSize previewSize = cameraController.getPreviewSize();

        surfaceView.setPreviewSize(previewSize.width, previewSize.height);
        cameraController.getCamera().startPreview();
    }

    private void stopPreview() {
        cameraController.stopPreview();
    }

    private void setPaused(boolean paused) {
        videoRecorder.stop(paused);
    }

    private int bufferSize(int width, int height) {
        // Four bytes per pixel; the result is used as the encoder bit rate, e.g. 640x480 gives
        // 1,228,800.
        return width * height * 4;
    }

    private void startEncoder() {
        CameraController.FrameSize previewSize = cameraController.getPreviewSize();
        int bitRate = bufferSize(previewSize.width, previewSize.height);
        // Encoded frames use the camera preview size, so the output resolution follows the current
        // orientation and camera.
        EncodeConfig outputEncodeConfig = new EncodeConfig(
                new File(config.outputPath),
                previewSize.width, previewSize.height, bitRate);
        //是否录制音频
        videoRecorder.start(outputEncodeConfig, audioEnabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Until the texture is ready only the default FrameLayout measurement applies.
        if (!surfaceReady) {
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (surfaceView != null) {
            // The surface view keeps the full width but gets an unbounded height, so it can size
            // itself from its preview dimensions; this view itself takes exactly the given width
            // and height.
            surfaceView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onTextureUpdated(SurfaceTexture surfaceTexture) {
        // Ensures the camera is open before its preview is attached to this texture.
        startCamera();
        surfaceReady = true;
        try {
            surfaceTexture.setOnFrameAvailableListener(this);
            startCameraPreview();
            previewing = true;
            recording = false;
        } catch (Exception e) {
            e.printStackTrace();
            previewing = false;
            recording = false;
        }
        refreshState();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Each new camera frame schedules one render, matching the on-demand render mode set in
        // initViews.
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        startCamera();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        // Cleared before teardown so onMeasure stops laying out the surface view.
        surfaceReady = false;
        stopCamera();
    }

    @Override
    public void onRecordStarted() {
        if (stateListener != null) {
            stateListener.onRecordStarted();
        }
    }

    @Override
    public void onRecordStateChanged(boolean finished) {
        if (stateListener != null) {
            stateListener.onRecordStateChanged(finished);
        }
    }
}
