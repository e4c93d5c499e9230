package util.photovideo.animation;

import util.record.VideoInfo;
import util.record.PipelineTask;

/**
 * Passes the record on to the base class first, then calls handleRecord with a null first
 * argument.
 */
public class RecordWrapper extends PipelineTask {

    @Override
    public void applyRecord(VideoInfo info, String src) {
        super.applyRecord(info, src);
        handleRecord(null, info, src);
    }
}
