/*
 * Pairs an entering frame with a circular reveal of a second source and runs them side by side
 * over one shared duration.
 */
package util.photovideo.animation;

import java.util.List;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class CircleGroup extends ParallelGroup {

  public CircleGroup(TransitionFrame entry, BitmapSource source) {
    addChild(entry);
    addChild(new CircleTransition(source));
  }

  public CircleGroup setRadii(float startRadius, float endRadius) {
    List<TransitionFrame> frames = getChildren();
    // Index 1 is the CircleTransition that the constructor adds second, and this cast relies on
    // that order.
    CircleTransition circle = (CircleTransition)frames.get(1);
    circle.setRadii(startRadius, endRadius);

    return this;
  }

  @Override
  public void setDuration(int duration) {
    super.setDuration(duration);

    // Each child gets the same duration, so both layers finish together.
    for (TransitionFrame child : getChildren()) {
      child.setDuration(duration);
    }
  }

}
