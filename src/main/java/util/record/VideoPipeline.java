/*
 * Runs PipelineTasks in insertion order, one at a time on a single background thread, handing each
 * task's VideoInfo and audio path to the next. The pipeline listens to every added task; a clean
 * finish with no tasks left, or any error, is reported on the Handler's thread, and cancel() stops
 * further tasks and suppresses that report.
 */
package util.record;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoPipeline extends PipelineTask implements PipelineCallback {
	private List<PipelineTask> tasks = new ArrayList<>();
	/**
	 * Built without a Looper argument, so it binds to the constructing thread, which must have a
	 * Looper.
	 */
	private Handler handler = new Handler();
	private AtomicBoolean cancelled = new AtomicBoolean(false);
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public VideoPipeline addTask(PipelineTask task) {
		tasks.add(task);
		task.setListener(this);
		return this;
	}

	public void cancel() {
		this.cancelled.set(true);
		executor.shutdown();
	}

	@Override
	public void prepare(final VideoInfo videoInfo, final String audioPath) {
		super.prepare(videoInfo, audioPath);
		runNext(videoInfo, audioPath);
	}

	@Override
	public void onTaskComplete(final PipelineTask task, final Exception error, final VideoInfo videoInfo, final String audioPath) {
		if (error == null) {
			// No tasks left means the last one has finished cleanly.
			if (tasks.size() == 0) {
				notifyComplete(null, videoInfo, audioPath);
			} else if (!cancelled.get()) {
				runNext(videoInfo, audioPath);
			}
		} else {
			notifyComplete(error, videoInfo, audioPath);
		}
	}

	private void runNext(final VideoInfo videoInfo, final String audioPath) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				if (cancelled.get()) {
					return;
				}

				// Removing before calling prepare means each task runs once; an exception from
				// prepare is reported as the pipeline's error.
				try {
					tasks.remove(0).prepare(videoInfo, audioPath);
				} catch (Exception e) {
					e.printStackTrace();
					notifyComplete(e, videoInfo, audioPath);
				}
			}
		});
	}

	@Override
	protected void notifyComplete(final Exception exception, final VideoInfo videoInfo, final String audioPath) {
		// The pipeline's result ends its run, so its thread is let go.
		executor.shutdown();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled.get()) {
					return;
				}
				VideoPipeline.super.notifyComplete(exception, videoInfo, audioPath);
			}
		});
	}
}
