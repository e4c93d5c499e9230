package util.record;

/**
 * Encodes the frames of a shared GL texture into a file. Calls come from the GL thread.
 */
public interface Encoder {
    void startRecording(EncodeConfig config);

    void onTouch(float x, float y);

    void stopRecording();

    void setFilter(RecordFilter filter);

    void updateFilter(RecordFilter filter);

    void frameAvailable(float[] transform, long timestamp);

    void sendTextureId(int textureId);

    void setScale(float scaleX, float scaleY);

    void setCallback(RecorderControl callback);
}
