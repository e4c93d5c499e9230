/*
 * Builds a transition in which the new image slides 60 pixels into place while six strips of the
 * old image shrink away in one of four random directions, then holds the new image still.
 */
package util.photovideo.animation;

import com.photoeditormaster.minebex.R;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class StripAnimation extends PageAnimation {
  @Override
  public TransitionFrame createTransition(BitmapSource source0, BitmapSource source1) {
    SequenceGroup seq = new SequenceGroup();

    TransformTransition incoming = new TransformTransition(source1);
    // The start offset is random: the axis comes from dir and the sign from rand, so dir 0 with
    // rand 1 gives (60, 0).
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

    // Uses six strips, and ratios 1 to 0 take each strip from full to empty.
    StripGroup grp = new StripGroup(incoming, source0, 6);
    grp.setRatios(1, 0);
    // Setting the duration after construction lets the group pass the enter duration to both
    // children, including the incoming frame.
    grp.setDuration(getEnterDuration());
    // Picks uniformly among the four strip directions.
    int transdir = (int)(4 * Math.random());

    switch (transdir) {
      case 0: grp.setDirection(StripTransition.StripDirection.ToLeft);
        break;
      case 1: grp.setDirection(StripTransition.StripDirection.ToTop);
        break;
      case 2: grp.setDirection(StripTransition.StripDirection.ToRight);
        break;
      case 3: grp.setDirection(StripTransition.StripDirection.ToBottom);
        break;

    }
    seq.addChild(grp);


    PaintedFrame lastFrame = new PaintedFrame(source1);
    lastFrame.setDuration(getExitDuration());
    seq.addChild(lastFrame);

    return seq;
  }

  @Override
  public int getTitle() {
    return R.string.animation_strip;
  }
  
  @Override
  public int getIcon() {
    return R.drawable.strip;
  }

}
