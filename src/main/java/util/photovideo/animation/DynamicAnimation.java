/*
 * Builds a transition in which the new image slides 60 pixels into place while a randomly chosen
 * shape cut from the old image shrinks away over it. A still hold of the new image follows. Both
 * layers run in a parallel group for the enter share of the duration, and a painted frame of the
 * new image follows for the exit share.
 */
package util.photovideo.animation;

import com.photoeditormaster.minebex.R;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class DynamicAnimation extends PageAnimation {
  @Override
  public TransitionFrame createTransition(BitmapSource source0, BitmapSource source1) {
    SequenceGroup seq = new SequenceGroup();

    ParallelGroup grp = new ParallelGroup();
    TransformTransition incoming = new TransformTransition(source1);
    // Uses the same random four-way start offset as the other slide-in styles: the axis comes from
    // dir, and the sign is negative when rand is 0.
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
    incoming.setDuration(getEnterDuration());
    // The incoming frame is added first, so the reveal, added next, is advanced after it on the
    // shared bitmap.
    grp.addChild(incoming);

    ShapeReveal reveal = new ShapeReveal(source0);
    // Picks uniformly among the eight shape directions, 0 to 7.
    int rnd = (int)(8 * Math.random());
    switch (rnd) {
      case 0: reveal.setDirection(ShapeReveal.ShapeDirection.Left);
        break;
      case 1: reveal.setDirection(ShapeReveal.ShapeDirection.Top);
        break;
      case 2: reveal.setDirection(ShapeReveal.ShapeDirection.LeftTop);
        break;
      case 3: reveal.setDirection(ShapeReveal.ShapeDirection.RightTop);
        break;
      case 4: reveal.setDirection(ShapeReveal.ShapeDirection.CenterToLeft);
        break;
      case 5: reveal.setDirection(ShapeReveal.ShapeDirection.CenterToTop);
        break;
      case 6: reveal.setDirection(ShapeReveal.ShapeDirection.CenterToLeftTop);
        break;
      case 7: reveal.setDirection(ShapeReveal.ShapeDirection.CenterToRightTop);
        break;
    }
    // Ratio 1 covers the full frame with the old image, and 0 leaves none of it.
    reveal.setRatios(1, 0);
    reveal.setDuration(getEnterDuration());

    grp.addChild(reveal);

    seq.addChild(grp);
    PaintedFrame lastFrame = new PaintedFrame(source1);
    lastFrame.setDuration(getExitDuration());
    seq.addChild(lastFrame);

    return seq;
  }

  @Override
  public int getTitle() {
    return R.string.animation_dynamic;
  }

  @Override
  public int getIcon() {
    return R.drawable.dynamic;
  }

}
