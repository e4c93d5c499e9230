package util.record;

/**
 * The speed step of the export chain. The app has no speed setting, so the video plays at its own
 * speed and is handed on unchanged.
 */
public class SpeedStage extends PipelineTask {

	@Override
	public void prepare(VideoInfo videoInfo, String audioPath) {
		super.prepare(videoInfo, audioPath);
		// Completes at once on the caller's thread, with the input unchanged.
		notifyComplete(null, videoInfo, audioPath);
	}
}
