package util.record;

/**
 * One step of the export chain. prepare starts it on a video; the step reports through
 * notifyComplete, where a null error means it succeeded with the video it hands on.
 */
public abstract class PipelineTask {
	/**
	 * Only one listener; a later setListener replaces it.
	 */
	private PipelineCallback listener;

	public void setListener(PipelineCallback listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing here; subclasses start their work.
	 */
	public void prepare(VideoInfo videoInfo, String audioPath) {
	}

	/**
	 * Without a listener the result is dropped.
	 */
	protected void notifyComplete(Exception error, VideoInfo videoInfo, String audioPath) {
		if (listener != null) {
			listener.onTaskComplete(this, error, videoInfo, audioPath);
		}
	}
}
