/*
 * Runs all children over the same elapsed time and finishes when every one of them has.
 */
package util.photovideo.animation;

import java.util.List;

import util.photovideo.TransitionFrame;

public class ParallelGroup extends GroupTransition {

  @Override
  public int getDuration() {
    // The group lasts as long as its longest child. With no children it is 0.
    int duration = 0;

    for (TransitionFrame child : getChildren()) {
      if (child.getDuration() > duration) {
        duration = child.getDuration();
      }
    }

    return duration;
  }

  @Override
  public boolean advance(int elapsedTime, int ts) {
    boolean finished = true;
    List<TransitionFrame> frames = getChildren();
    TransitionFrame frame;

    // There is no early exit: every child is advanced on each call, even after one reports
    // unfinished.
    for (int i = 0; i < frames.size(); i++) {
      frame = frames.get(i);

      if (!frame.advance(elapsedTime, ts)) {
        finished = false;
      }
    }

    // onFinish runs on each call where all children report finished, not just the first such call.
    if (finished) {
      onFinish();
    }

    return finished;
  }
}
