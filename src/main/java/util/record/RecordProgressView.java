/*
 * Shows recording progress in one of two modes: a seek thumb moved across the view while not
 * hidden, or a ColorProgressView bar after hide(). Every progress call goes through applyProgress,
 * which picks the mode from the bar's current visibility, cancels any running animation, then
 * either sets the end value at once or runs a linear ValueAnimator whose updates go through
 * updateFromAnimation to whichever mode is visible.
 */
package util.record;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.photoeditormaster.minebex.R;

import util.ThreadHelper;

public class RecordProgressView extends FrameLayout {

	protected ColorProgressView progressBar;
	protected View progressBarBackground;
	protected ImageView seekBarBackground;
	protected ImageView seekBar;
	/**
	 * hide() sets this and no method here clears it.
	 */
	private boolean hidden;
	private int duration = 0;
	private float progress = 0;
	private ValueAnimator animator;
	private float endProgress;
	private long lastUpdateTime;

	public RecordProgressView(Context context) {
		super(context);
		initView();
	}

	public RecordProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(21)
	public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.record_progress_view, this);
		progressBar = (ColorProgressView) view.findViewById(R.id._progress_bar);
		seekBar = (ImageView) view.findViewById(R.id._seek_bar);

		progressBarBackground = view.findViewById(R.id._progress_bar_background);
		seekBarBackground = (ImageView) view.findViewById(R.id._seek_bar_background);

		updateVisibility();
	}

	private void setVisibilities(int seekBarVisibility, int progressBarVisibility) {
		seekBar.setVisibility(seekBarVisibility);
		seekBarBackground.setVisibility(seekBarVisibility);
		progressBar.setVisibility(progressBarVisibility);
		progressBarBackground.setVisibility(progressBarVisibility);
	}

	/**
	 * Repeat calls return early; when the thumb view is null only the flag is set.
	 */
	public void hide() {
		if (hidden) {
			return;
		}
		hidden = true;

		if (seekBar == null) {
			return;
		}
		
		setVisibilities(GONE, VISIBLE);
	}

	protected void updateVisibility() {
		if (hidden) {
			setVisibilities(GONE, VISIBLE);
		} else {
			setVisibilities(VISIBLE, GONE);
		}
	}

	/**
	 * Decoding runs off the main thread and the bitmap is applied on the main thread, where views
	 * must be touched; a path that does not decode leaves the background unchanged.
	 */
	public void setSeekBackground(final String path) {
		ThreadHelper.postOnBackgroundThread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					ThreadHelper.postOnMainThread(new Runnable() {
						@Override
						public void run() {
							try {
								seekBarBackground.setImageBitmap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
	}

	public void setProgress(float progress) {
		animateProgress(progress, 0);
	}

	/**
	 * Always starts from 0, so animateProgress(0.6f, 300) sweeps from 0 to 0.6 over 300 ms.
	 */
	public void animateProgress(float progress, int duration) {
		applyProgress(0, progress, duration);

	}

	protected void applyProgress(float startProgress, float endProgress, int duration) {
		this.progress = startProgress;
		this.endProgress = endProgress;
		this.duration = duration;
		// The bar's visibility decides the mode; updateVisibility and hide keep it opposite to the
		// thumb's.
		if (progressBar.getVisibility() == View.VISIBLE) {
			updateProgressBar(startProgress, endProgress, duration);
		} else {
			moveSeekBar(startProgress, endProgress, duration);
		}
	}

	protected void moveSeekBar(float startProgress, float endProgress, int duration) {
		// Cancelling first keeps an older animator from overwriting the new position.
		cancelAnimation();
		int barWidth = seekBar.getWidth();
		// Progress is a 0..1 fraction of the free track. Example: width 500, padding 10 and 10,
		// thumb 40 wide gives a track of 440, so 0.5 puts the thumb at translationX 220. Before
		// layout the width is 0 and the thumb stays at 0.
		float endX = (getWidth() - getPaddingLeft() - getPaddingRight() - barWidth) * endProgress;
		if (duration == 0) {
			seekBar.setTranslationX(endX);
		} else {
			float startX = (getWidth() - getPaddingLeft() - getPaddingRight() - barWidth) * startProgress;
			seekBar.setTranslationX(startX);
			startAnimation(startProgress, endProgress, duration);
		}
	}

	protected void updateProgressBar(float startProgress, float endProgress, int duration) {
		cancelAnimation();
		if (duration == 0) {
			progressBar.setProgress(endProgress);
		} else {
			progressBar.setProgress(startProgress);
			startAnimation(startProgress, endProgress, duration);
		}
	}

	/**
	 * Stores the value and the play time in milliseconds since the animation began, then repeats
	 * the position math of moveSeekBar for each frame.
	 */
	private void updateFromAnimation(float value, long time) {
		lastUpdateTime = time;
		progress = value;
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setProgress(value);
		} else {
			int barWidth = seekBar.getWidth();
			float endX = (getWidth() - getPaddingLeft() - getPaddingRight() - barWidth) * value;
			seekBar.setTranslationX(endX);
		}
	}

	/**
	 * The previous animator was cancelled by the caller, so only one animator drives the view at a
	 * time.
	 */
	private void startAnimation(float startProgress, float endProgress, int duration) {
		animator = ValueAnimator.ofFloat(startProgress, endProgress);
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				long time = animation.getCurrentPlayTime();
				updateFromAnimation(value, time);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {

			}

			public void onAnimationEnd(Animator animation) {

			}

			public void onAnimationCancel(Animator animation) {

			}

			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	protected void cancelAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	/**
	 * Stops the animator so it no longer updates the view once it leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		cancelAnimation();
		super.onDetachedFromWindow();
	}
}
