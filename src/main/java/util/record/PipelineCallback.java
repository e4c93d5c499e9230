package util.record;

/**
 * Hears how a step of the export chain ended: error is null on success, and videoInfo is then the
 * step's result.
 */
public interface PipelineCallback {
	/**
	 * audioPath travels with the video, for the next step to use.
	 */
	void onTaskComplete(PipelineTask task, Exception error, VideoInfo videoInfo, String audioPath);
}
