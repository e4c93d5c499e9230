/*
 * Base for user-selectable transition styles. It holds the total duration and a mirrored flag, and
 * splits the duration into an animated enter phase and a still exit phase.
 */
package util.photovideo.animation;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public abstract class PageAnimation {
  private int duration = 2000;
  private boolean mirrored;


  protected int getEnterDuration() {
    // Above 5000 ms the enter phase is capped at 5000. Otherwise it is about two thirds, so the
    // default 2000 gives 1320.
    if (duration > 5000) return 5000;
    else return (int)(0.66 * duration);
  }

  protected int getExitDuration() {
    // Complements the enter phase: 2000 gives 660, and 8000 gives 3000 here alongside 5000 for
    // entry.
    if (duration > 5000) return duration - 5000;
    else return (int)(0.33 * duration);
  }

  public boolean isMirrored() {
    return mirrored;
  }


  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setMirrored(boolean mirrored) {
    this.mirrored = mirrored;
  }

  public abstract TransitionFrame createTransition(BitmapSource source0, BitmapSource source1);
  public abstract int getTitle();
  public abstract int getIcon();
}
