/*
 * Adds the chosen music to a rendered video by running a pipeline of stages, then reports the
 * outcome to its callback. The callback is notified before the pipeline is built, so the progress
 * estimate starts at once. With a track, speed and audio stages run before the two stages that
 * every export uses; without one, only those two run.
 */
package util.photovideo.create;

import util.media.AudioTrack;
import util.photovideo.animation.RecordWrapper;
import util.record.AudioStage;
import util.record.PipelineCallback;
import util.record.PipelineStage;
import util.record.PipelineTask;
import util.record.SpeedStage;
import util.record.Toaster;
import util.record.VideoInfo;
import util.record.VideoPipeline;

public class VideoExporter {
    private ExportCallback listener;
    private String audioPath;
    private VideoPipeline pipeline;

    public VideoExporter(ExportCallback listener) {
        this.listener = listener;
    }

    public void exportVideo(AudioTrack audio, VideoInfo video) {
        listener.onMuxingStarted();
        if (audio == null) {
            runPipeline(audio, video);
            return;
        }
        audioPath = audio.getPath();
        runPipeline(audio, video);
    }

    private void runPipeline(AudioTrack audio, VideoInfo video) {
        pipeline = new VideoPipeline();
        pipeline.setListener(new PipelineCallback() {
            @Override
            public void onTaskComplete(PipelineTask task, Exception fail, VideoInfo result, String path) {
                // Drops the finished pipeline before reporting, on both success and failure.
                pipeline = null;
                if (fail != null) {
                    fail.printStackTrace();
                    Toaster.show("Video create failed");
                    // A failure reports false with a null result after a toast.
                    listener.onVideoCreated(false, null);
                    return;
                }
                listener.onVideoCreated(true, result);
            }
        });
        if (audio != null) {
            pipeline.addTask(new SpeedStage());
            pipeline.addTask(new AudioStage());
        }
        // The encode info carries the rendered file's path and the track, which may be null.
        VideoInfo encodeInfo = new VideoInfo(video.getPath(), audio);
        pipeline.addTask(new PipelineStage()).addTask(new RecordWrapper()).prepare(encodeInfo, audioPath);
    }
}
