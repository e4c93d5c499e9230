/*
 * Fades the old image from fully opaque to transparent over a fixed 500 ms, ignoring the second
 * source and the configured duration.
 */
package util.photovideo.animation;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class StaticAnimation extends PageAnimation {

  @Override
  public TransitionFrame createTransition(BitmapSource source0, BitmapSource source1) {
    TransformTransition fade = new TransformTransition(source0);
    fade.setDuration(500);
    fade.setAlpha(1, 0);

    return fade;
  }

  @Override
  public int getTitle() {
    // Title and icon are both 0, which names no string or drawable resource.
    return 0;
  }

  @Override
  public int getIcon() {
    return 0;
  }

}
