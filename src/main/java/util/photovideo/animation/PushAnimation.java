/*
 * Builds a push transition in which the new image slides in from one edge while the old image
 * slides out the opposite edge, then the new image is held still. Both offsets are fractions of
 * the frame width.
 */
package util.photovideo.animation;

import com.photoeditormaster.minebex.R;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class PushAnimation extends PageAnimation {

  @Override
  public TransitionFrame createTransition(BitmapSource source0, BitmapSource source1) {
    SequenceGroup seq = new SequenceGroup();
    // dx or dy is set to one frame width, then negated when rand is 0. For example, dir 0 with
    // rand 0 gives dx = -1, so the new image enters from the left.
    int dir = (int)(2 * Math.random());
    float dx = 0, dy = 0;
    if (dir == 0) dx = 1;
    else dy = 1;
    int rand = (int)(2 * Math.random());
    if (rand == 0) {
      if (dx > 0) {dx = -dx;}
      if (dy > 0) {dy = -dy;}
    }

    ParallelGroup grp = new ParallelGroup();
    TransformTransition incoming = new TransformTransition(source1);
    incoming.setFloatTranslation(dx, dy, 0, 0);
    incoming.setDuration(getEnterDuration());
    grp.addChild(incoming);

    TransformTransition outgoing = new TransformTransition(source0);
    // Moves the old image by the opposite offset so the two images stay edge to edge.
    outgoing.setFloatTranslation(0, 0, -dx, -dy);
    outgoing.setDuration(getEnterDuration());
    grp.addChild(outgoing);

    seq.addChild(grp);

    PaintedFrame lastFrame = new PaintedFrame(source1);
    lastFrame.setDuration(getExitDuration());
    seq.addChild(lastFrame);

    return seq;
  }
  
  @Override
  public int getTitle() {
    return R.string.animation_push;
  }

  @Override
  public int getIcon() {
    return R.drawable.push;
  }

}
