package util.record;

/**
 * Told by a CameraView when its preview/recording state changes and when the camera fails.
 */
public interface CameraViewCallback {
    void onStateChanged(boolean previewing, boolean recording);

    void onError(Exception e);
}
