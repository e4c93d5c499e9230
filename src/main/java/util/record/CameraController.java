package util.record;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * Opens the front or back camera with a preview size near 1280x720 and turns its preview to match
 * how the device is held: upright in portrait, a quarter turn for landscape.
 */
@SuppressWarnings("deprecation")
public class CameraController {
    private static final int PREFERRED_WIDTH = 1280;
    private static final int PREFERRED_HEIGHT = 720;

    public static class FrameSize {
        public int width;
        public int height;

        FrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private boolean portrait;
    private boolean faceFront;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private Camera.Size previewSize;

    private CameraController(boolean portrait) {
        this.portrait = portrait;
    }

    public static CameraController create(Context context, boolean portrait) {
        return new CameraController(portrait);
    }

    /**
     * Takes effect at the next open().
     */
    public void setFaceFront(boolean faceFront) {
        this.faceFront = faceFront;
    }

    /**
     * Throws a RuntimeException when no camera faces the wanted way or it cannot be opened.
     */
    public void open() {
        int facing = faceFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            throw new RuntimeException("No " + (faceFront ? "front" : "back") + " camera");
        }
        camera = Camera.open(cameraId);
        cameraInfo = info;

        Camera.Parameters parameters = camera.getParameters();
        previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        parameters.setRecordingHint(true);
        camera.setParameters(parameters);
        updateDisplayOrientation();
    }

    /**
     * The size nearest 1280x720 in pixel count; for a 640x480-or-smaller camera that is its largest.
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = sizes.get(0);
        int target = PREFERRED_WIDTH * PREFERRED_HEIGHT;
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width * size.height - target) < Math.abs(best.width * best.height - target)) {
                best = size;
            }
        }
        return best;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        if (camera != null) {
            updateDisplayOrientation();
        }
    }

    /**
     * The screen stays portrait; landscape means the device is turned a quarter to the left. The
     * front camera's picture is mirrored, so its turn runs the other way.
     */
    private void updateDisplayOrientation() {
        int degrees = portrait ? 0 : 90;
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public boolean isReady() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Size of the frames as shown, width and height swapped in portrait; null before open().
     */
    public FrameSize getPreviewSize() {
        if (previewSize == null) {
            return null;
        }
        if (portrait) {
            return new FrameSize(previewSize.height, previewSize.width);
        }
        return new FrameSize(previewSize.width, previewSize.height);
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
