package util.record;

import util.ffmpeg.MediaApi;

/**
 * Mixes the track at audioPath into the video, looped to the video's length, and hands on the
 * new file, written beside the video.
 */
public class AudioStage extends PipelineTask {

	@Override
	public void prepare(VideoInfo videoInfo, String audioPath) {
		super.prepare(videoInfo, audioPath);

		String output = videoInfo.getPath().replaceFirst("(\\.mp4)?$", ".audio.mp4");
		int result = new MediaApi().mergeVideo(videoInfo.getPath(), audioPath, output);
		if (result < 0) {
			notifyComplete(new RuntimeException("merge audio failed " + result), videoInfo, audioPath);
			return;
		}
		VideoInfo merged = new VideoInfo(videoInfo);
		merged.setPath(output);
		notifyComplete(null, merged, audioPath);
	}
}
