/*
 * Builds a transition in which the new image slides 60 pixels into place while the old image shows
 * inside a circle that shrinks to nothing. A still hold of the new image follows.
 */
package util.photovideo.animation;

import com.photoeditormaster.minebex.R;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class CircleAnimation extends PageAnimation {

  @Override
  public TransitionFrame createTransition(BitmapSource source0, BitmapSource source1) {
    SequenceGroup seq = new SequenceGroup();

    TransformTransition incoming = new TransformTransition(source1);
    // dir picks the axis and rand picks the sign, giving one of four start offsets. For example,
    // dir 1 with rand 0 starts the new image at (0, -60).
    int dir = (int)(2 * Math.random());
    int x = 0,y = 0;
    if (dir == 0) x = 60;
    else y = 60;
    int rand = (int)(2 * Math.random());
    if (rand == 0) {
        if (x > 0) { x = -x; }
        if (y > 0) { y = -y; }
    }
    incoming.setIntTranslation(x, y, 0, 0);

    CircleGroup grp = new CircleGroup(incoming, source0);
    grp.setDuration(getEnterDuration());
    // The radius is a fraction of half the width, so 1 starts at width/2 and 0 ends at a point.
    grp.setRadii(1, 0);
    seq.addChild(grp);

    // Holds the incoming image for the exit share of the duration.
    PaintedFrame lastFrame = new PaintedFrame(source1);
    lastFrame.setDuration(getExitDuration());
    seq.addChild(lastFrame);

    return seq;
  }
  
  @Override
  public int getTitle() {
    return R.string.animation_circle;
  }
  
  @Override
  public int getIcon() {
    return R.drawable.circle;
  }

}
