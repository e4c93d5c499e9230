package util.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base for camera preview views. Subclasses drive the camera and recorder, while this class only
 * keeps the facing, orientation and state flags and the two listeners.
 */
public abstract class CameraView extends FrameLayout {
	
	protected CameraViewCallback errorListener;
	protected RecordStateListener stateListener;

	protected boolean faceFront;
	protected boolean portrait;
	protected boolean previewing;
	protected boolean recording;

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

	public abstract void initialize(RecordConfig config);

	public abstract void setFaceFront(boolean front);

	public abstract void setPortrait(boolean portrait);

	public abstract void startRecording(boolean audioEnabled);

	public abstract void stopRecording(boolean isRecord);

	public abstract void hideView();

	public abstract void showView();

	public void setCameraViewCallback(CameraViewCallback cameraViewCallback) {
		this.errorListener = cameraViewCallback;
	}

	public void setVideoRecorderCallback(RecordStateListener videoRecorderCallback) {
		this.stateListener = videoRecorderCallback;
	}

	public boolean isRecording() {
		return recording;
	}

	public boolean isFaceFront() {
		return faceFront;
	}

	public boolean isPortrait() {
		return portrait;
	}

	/**
	 * Reports the current previewing and recording state to the listener, if one is set. Anything
	 * the listener throws is caught and printed, so a failing listener never breaks the caller.
	 */
	protected void refreshState() {
		try {
			if (errorListener != null) {
				errorListener.onStateChanged(previewing, recording);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
