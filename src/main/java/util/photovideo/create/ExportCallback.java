package util.photovideo.create;

import util.record.VideoInfo;

/**
 * What VideoExporter reports while the rendered video goes through the pipeline.
 */
public interface ExportCallback {
    void onMuxingStarted();

    void onVideoCreated(boolean success, VideoInfo video);
}
