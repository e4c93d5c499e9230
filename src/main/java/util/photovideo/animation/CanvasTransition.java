/*
 * Gives subclasses a Canvas bound to the frame's bitmap on each progress update, so they only
 * implement draw.
 */
package util.photovideo.animation;

import android.graphics.Canvas;

import util.photovideo.TransitionFrame;

public abstract class CanvasTransition extends TransitionFrame {
  private final Canvas canvas = new Canvas();

  @Override
  protected void setProgress(float progress) {
    // One Canvas is reused. It is pointed at the current bitmap on every call and detached
    // afterwards, so it keeps no reference between frames.
    canvas.setBitmap(getBitmap());

    draw(canvas, progress);

    canvas.setBitmap(null);
  }

  protected abstract void draw(Canvas c, float progress);
}
