/*
 * A video view that drives its own play icon, seek bar and time labels from an overlay view handed
 * in by the pager fragment. bindControls must run before start or pause, because it fills the
 * control fields and installs the tap, prepared, completion and seek listeners. Starting or
 * pausing shows the controls and, in most cases, fades them out after a delay. While playing, a
 * Handler-posted runnable refreshes the labels and seek bar every 150 ms.
 */
package com.lanbetec.show;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanbetec.util.ThemeUtil;
import com.photoeditormaster.minebex.R;

import java.util.concurrent.TimeUnit;

/**
 * VideoView with overlay controls for use in ShowPagerFragment.
 */
public class GalleryVideoView extends VideoView {
  private ImageView playButton;
  private View seekerFrame;
  private SeekBar seekBar;
  private TextView positionText;
  private TextView durationText;
  private Handler handler;
  private View overlayView;
  private boolean wasPlaying;

  /**
   * Set when a tap reveals hidden controls; cleared by start, pauseVideo and the fragment's
   * UiCallback.
   */
  private boolean controlsAnimating;

  /**
   * Reschedules itself only while playing, so the loop ends on its own after a pause or
   * completion.
   */
  private final Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      positionText.setText(formatTime(getCurrentPosition()));
      durationText.setText(formatTime(getDuration()));
      seekBar.setProgress(getCurrentPosition());
      seekBar.setMax(getDuration());
      if (isPlaying()) {
        handler.postDelayed(this, 150);
      }
    }
  };
  private ShowPagerFragment pagerFragment;

  public GalleryVideoView(Context context) {
    super(context);
  }

  public GalleryVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  /**
   * Cancelling first stops a pending delayed fade from hiding the view again afterwards.
   */
  private void showView(final View view) {
    view.animate().cancel();
    view.setAlpha(1f);
    view.setVisibility(VISIBLE);
  }

  /**
   * Runs a 402 ms fade, after a 2800 ms wait when delayed. At alpha 0 the view ends up GONE,
   * otherwise VISIBLE.
   */
  private void fadeView(final View view, boolean delayed, final float alpha) {
    view.animate().cancel();
    ViewPropertyAnimator animator = view.animate().setDuration(402).alpha(alpha).setListener(
      new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          if (alpha == 0f) {
            view.setVisibility(GONE);
          } else {
            view.setVisibility(VISIBLE);
          }
        }
      });
    if (delayed) {
      animator.setStartDelay(2800);
    }
    animator.start();
  }

  /**
   * With delayedFade the play icon and seek bar vanish after about 3.2 s; without it they stay on
   * screen.
   */
  public void pauseVideo(boolean delayedFade) {
    controlsAnimating = false;
    super.pause();
    playButton.setImageResource(R.drawable.play);
    showView(playButton);
    showView(seekerFrame);
    if (delayedFade) {
      fadeView(playButton, true, 0);
      fadeView(seekerFrame, true, 0);
    }
  }

  /**
   * Routing through pauseVideo keeps the overlay in step for any caller of the standard pause.
   */
  @Override
  public void pause() {
    pauseVideo(true);
  }

  @Override
  public void start() {
    controlsAnimating = false;
    super.start();
    startProgressUpdates();
    playButton.setImageResource(R.drawable.pause_big);
    showView(playButton);
    showView(seekerFrame);
    fadeView(playButton, true, 0);
    fadeView(seekerFrame, true, 0);
  }

  public void bindControls(final ShowPagerFragment fragment, View overlay) {
    pagerFragment = fragment;
    overlayView = overlay;
    playButton = overlay.findViewById(R.id.icon);
    positionText = overlay.findViewById(R.id.position);
    durationText = overlay.findViewById(R.id.duration);
    seekBar = overlay.findViewById(R.id.seeker);
    seekerFrame = overlay.findViewById(R.id.seekerFrame);
    overlay.setBackgroundResource(ThemeUtil.resolveResourceId(fragment.getActivity(),
            R.attr.video_overlay_selector));
    overlay.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The flag guards against repeat notifications until the fragment reports back through the
        // callback.
        if (!controlsAnimating) {
          pagerFragment.onOverlayClicked(new ShowActivity.UiCallback() {
            @Override
            public void onComplete() {
              controlsAnimating = false;
            }
          });
        }
        if (isPlaying()) {
          // While playing, a tap on hidden controls (alpha 0) only reveals them. A tap while they
          // are visible or mid-reveal pauses.
          if (!controlsAnimating && !(playButton.getAlpha() > 0)) {
            controlsAnimating = true;
            showView(playButton);
            showView(seekerFrame);
            fadeView(playButton, true, 0);
            fadeView(seekerFrame, true, 0);
          } else {
            pause();
          }
        } else {
          // When paused at position 0, the reveal branch is skipped, so the first tap plays at
          // once.
          if (!controlsAnimating && !(playButton.getAlpha() > 0) && getCurrentPosition() != 0) {
            controlsAnimating = true;
            showView(playButton);
            showView(seekerFrame);
            fadeView(playButton, true, 0);
            fadeView(seekerFrame, true, 0);
          } else {
            start();
          }
        }
      }
    });

    setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mediaPlayer) {
        // start and pause right away, then begin progress updates
        GalleryVideoView.super.start();
        GalleryVideoView.super.pause();
        // These super calls bypass the overridden methods, so no icons change. Because playback is
        // paused, the updater runs once, filling the labels and the seek bar maximum.
        startProgressUpdates();
      }
    });

    setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        // The progress loop has already stopped, since isPlaying is false. The play icon stays
        // visible with no fade.
        showView(playButton);
        playButton.setImageResource(R.drawable.play);
      }
    });

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        // The updater's own setProgress calls also reach here with byUser false. The check keeps
        // them from seeking.
        if (byUser) {
          seekTo(progress);
          positionText.setText(formatTime(getCurrentPosition()));
          durationText.setText(formatTime(getDuration()));
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // The controls are visible while dragging, so this click takes the pause branch. The click
        // in onStopTrackingTouch then finds playback paused with the icon showing, and starts
        // playback again.
        wasPlaying = isPlaying();
        if (wasPlaying) {
          overlayView.performClick();
        }
        // Cancels the delayed fade that pause set up, so the bar stays put during the drag.
        showView(seekerFrame);
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        if (wasPlaying) {
          overlayView.performClick();
        }
      }
    });
  }

  private void startProgressUpdates() {
    // The Handler binds to the calling thread's looper, which is where the updater runs.
    handler = new Handler();
    handler.post(progressUpdater);
  }

  /**
   * Drops milliseconds and zero-pads seconds, but not minutes. For example, 125400 ms is 125 s,
   * giving "2:05", and 3725000 ms gives "62:05".
   */
  private String formatTime(long time) {
    String minutes = TimeUnit.MILLISECONDS.toSeconds(time) / 60 + ":";
    String seconds = "" + TimeUnit.MILLISECONDS.toSeconds(time) % 60;
    if (seconds.length() == 1) {
      seconds = "0" + seconds;
    }
    return minutes + seconds;
  }
}
