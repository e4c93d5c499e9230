package util.photovideo.animation;

import util.record.VideoInfo;
import util.record.PipelineTask;

/**
 * Passes the record on to the base class first, then calls notifyComplete with a null first
 * argument.
 */
public class RecordWrapper extends PipelineTask {

    @Override
    public void prepare(VideoInfo info, String audioPath) {
        super.prepare(info, audioPath);
        notifyComplete(null, info, audioPath);
    }
}
