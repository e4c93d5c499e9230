package util.record;

/**
 * Called back by the encoder (setRecording: true when its session starts, false once the file is
 * finished) and by the audio sync controller (restart: the microphone runs, begin the video).
 */
public interface RecorderControl {
    void setRecording(boolean recording);

    /**
     * FrameHost calls this once per run: on the AAC format, or after a microphone failure.
     */
    void restart();
}
