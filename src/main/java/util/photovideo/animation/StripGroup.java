/*
 * Pairs an entering frame with a strip transition of a second source, run in parallel. It forwards
 * direction, ratio and duration settings to the strip layer.
 */
package util.photovideo.animation;

import java.util.List;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class StripGroup extends ParallelGroup {

  public StripGroup(TransitionFrame entry, BitmapSource source, int count) {
    addChild(entry);
    addChild(new StripTransition(source, count));
  }

  public StripGroup setDirection(StripTransition.StripDirection direction) {
    List<TransitionFrame> frames = getChildren();
    // Index 1 is the StripTransition that the constructor adds second, and setRatios relies on the
    // same order.
    StripTransition strip = (StripTransition) frames.get(1);
    strip.setDirection(direction);

    return this;
  }

  public StripGroup setRatios(float startRatio, float endRatio) {
    List<TransitionFrame> frames = getChildren();
    StripTransition strip = (StripTransition) frames.get(1);
    strip.setRatios(startRatio, endRatio);

    return this;
  }

  @Override
  public void setDuration(int duration) {
    super.setDuration(duration);

    // Every child gets the duration, so the entering frame and the strips end together.
    for (TransitionFrame child : getChildren()) {
      child.setDuration(duration);
    }
  }

}
