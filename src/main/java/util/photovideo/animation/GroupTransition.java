/*
 * Base for frames that own child frames. It shares its output bitmap with every child and forwards
 * finish notifications, while subclasses decide how children are timed.
 */
package util.photovideo.animation;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import util.photovideo.TransitionFrame;

public abstract class GroupTransition extends TransitionFrame {
  private ArrayList<TransitionFrame> children;

  public GroupTransition() {
    children = new ArrayList<TransitionFrame>();
  }

  /**
   * Returns the live list, not a copy, and subclasses index into it.
   */
  public List<TransitionFrame> getChildren() {
    return children;
  }

  @Override
  public void setBitmap(Bitmap bitmap) {
    super.setBitmap(bitmap);

    // Every child is handed the same bitmap, so all of them draw into one output image.
    for (TransitionFrame child : children) {
      child.setBitmap(bitmap);
    }
  }

  public GroupTransition addChild(TransitionFrame child) {
    children.add(child);

    return this;
  }

  @Override
  protected void setProgress(float progress) {
    // Not directly draw
  }

  @Override
  public void onFinish() {
    // Finishing a group also finishes every child, in list order.
    super.onFinish();

    for (TransitionFrame child : children) {
      child.onFinish();
    }
  }
}
