/*
 * Plays its children one after another, mapping the group's elapsed time onto whichever child is
 * current.
 */
package util.photovideo.animation;

import java.util.List;

import util.photovideo.TransitionFrame;

public class SequenceGroup extends GroupTransition {

  @Override
  public int getDuration() {
    int duration = 0;

    for (TransitionFrame child : getChildren()) {
      // Total length is the sum of the children's durations.
      duration += child.getDuration();
    }

    return duration;
  }

  @Override
  public boolean advance(int elapsedTime, int ts) {
    List<TransitionFrame> frames = getChildren();
    TransitionFrame frame;
    int beginTime = 0;
    int endTime;

    for (int i = 0; i < frames.size(); i++) {
      frame = frames.get(i);
      endTime = frame.getDuration() + beginTime;

      // Finds the child whose time window holds elapsedTime. With children of 1320 and 660 ms, an
      // elapsed time of 1500 advances the second child with 180.
      if (elapsedTime <= endTime) {
        frame.advance(elapsedTime - beginTime, ts);
        return false;
      }

      beginTime = endTime;
    }

    // Past the end, the last child is pinned at its full duration and the group finishes. This
    // step needs at least one child.
    frame = frames.get(frames.size() - 1);
    frame.advance(frame.getDuration(), ts);
    onFinish();

    return true;
  }

}
