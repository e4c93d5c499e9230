/*
 * Supplies the title and icon resource ids for the shuffle entry in the list of styles.
 */
package util.photovideo.animation;

import com.photoeditormaster.minebex.R;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class ShuffleAnimation extends PageAnimation {

  @Override
  public TransitionFrame createTransition(BitmapSource source0, BitmapSource source1) {
    // Returns null, so code that builds transitions from this entry gets no frame back and must
    // handle that.
    return null;
  }

  @Override
  public int getTitle() {
    return R.string.animation_random;
  }
  
  @Override
  public int getIcon() {
    return R.drawable.shuffle;
  }

}
