package util.record;

/**
 * Hears when a recording has started and when it has stopped; onRecordStateChanged(true) means the
 * output file is finished, false that nothing was being recorded.
 */
public interface RecordStateListener {
    void onRecordStarted();

    /**
     * The flag tells a finished file from a stop with nothing recorded.
     */
    void onRecordStateChanged(boolean finished);
}
