package util.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base for camera preview views. Subclasses drive the camera and recorder, while this class only
 * keeps the facing and orientation flags and the two listeners.
 */
public abstract class CameraView extends FrameLayout {
	
	protected CameraViewCallback cameraViewCallback;
	protected RecordStateListener videoRecorderCallback;

	protected boolean faceFront;
	protected boolean portrait;

	public CameraView(Context context) {
		super(context);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public CameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public abstract void startPreview();

	public abstract void setAudioEnabled(boolean audioEnabled);

	public abstract void setFaceFront(boolean front);

	public abstract void setPortrait(boolean portrait);

	public abstract void startRecording(RecordConfig configuration);

	public abstract void setRecordingPaused(boolean paused);

	public abstract void stopPreview();

	public void setCameraViewCallback(CameraViewCallback cameraViewCallback) {
		this.cameraViewCallback = cameraViewCallback;
	}

	public void setVideoRecorderCallback(RecordStateListener videoRecorderCallback) {
		this.videoRecorderCallback = videoRecorderCallback;
	}

	/**
	 * Forwards straight to startRecording, so subclasses need only implement that one entry point.
	 */
	public void recordVideo(RecordConfig recordConfiguration) {
		startRecording(recordConfiguration);
	}

	public boolean isFaceFront() {
		return faceFront;
	}

	public boolean isPortrait() {
		return portrait;
	}

	/**
	 * Reports the current facing and orientation to the listener, if one is set. Anything the
	 * listener throws is caught and printed, so a failing listener never breaks the caller.
	 */
	protected void notifyCallback() {
		try {
			if (cameraViewCallback != null) {
				cameraViewCallback.onStateChanged(faceFront, portrait);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
