package util.photovideo;

/**
 * Told, on the main thread, when an animator starts, how far it got, and how it ended.
 */
public interface ExportListener {
    void onStart();

    /**
     * Both counts are in frames at the animator's fps.
     */
    void onProgress(int frame, int totalFrames);

    void onFinish(boolean saved);
}
