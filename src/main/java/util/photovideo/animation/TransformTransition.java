/*
 * Draws the cached source through a list of steps, each adjusting the canvas or paint for the
 * current progress before the cached image is painted. Steps can fade alpha, translate by pixels,
 * or translate by fractions of the frame width. The two translations exclude each other, and each
 * setter replaces its earlier step. Canvas state is saved before the steps and restored after
 * them, so transforms do not build up across frames.
 */
package util.photovideo.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import util.photovideo.BitmapSource;

public class TransformTransition extends CachedFrame {
  /**
   * One per-frame adjustment, applied in list order before the cached image is drawn.
   */
  public interface DrawStep {
    void draw(Canvas canvas, float progress);
  }


  public class AlphaTransform implements DrawStep {
    private float startAlpha;
    private float endAlpha;

    public AlphaTransform setStart(float alpha) {
      startAlpha = alpha;

      return this;
    }

    public AlphaTransform setEnd(float alpha) {
      endAlpha = alpha;

      return this;
    }

    @Override
    public void draw(Canvas canvas, float progress) {
      // Maps the interpolated opacity onto the paint's 0 to 255 range, so 0.5 gives 127.
      float alpha = startAlpha + (endAlpha - startAlpha) * progress;
      paint.setAlpha((int)(alpha * 255));
    }
  }
  
  public class IntTranslation implements DrawStep {
    private int startX, startY;
    private int endX, endY;

    public IntTranslation setStart(int x, int y) {
      startX = x;
      startY = y;

      return this;
    }

    public IntTranslation setEnd(int x, int y) {
      endX = x;
      endY = y;

      return this;
    }
    
    @Override
    public void draw(Canvas canvas, float progress) {
      // Offsets are in pixels: from (60, 0) to (0, 0) at progress 0.25, the canvas translates by
      // 45 pixels.
      float x = startX + (endX - startX) * progress;
      float y = startY + (endY - startY) * progress;

      canvas.translate(x, y);
    }
  }

  public class FloatTranslation implements DrawStep {
    private float startX, startY;
    private float endX, endY;

    public FloatTranslation setStart(float x, float y) {
      startX = x;
      startY = y;

      return this;
    }

    public FloatTranslation setEnd(float x, float y) {
      endX = x;
      endY = y;

      return this;
    }

    @Override
    public void draw(Canvas canvas, float progress) {
      // Both axes are scaled by the width, so on a 720-wide frame, start (1, 0) at progress 0.5
      // translates 360 pixels right.
      int w = getWidth();
      float x = startX + (endX - startX) * progress;
      float y = startY + (endY - startY) * progress;

      canvas.translate(x * w, y * w);
    }
  }

  private AlphaTransform alpha;
  private IntTranslation intTranslation;
  private FloatTranslation floatTranslation;

  private List<DrawStep> steps;
  private Paint paint = new Paint();

  public TransformTransition(BitmapSource source) {
    super(source);

    paint.setAntiAlias(true);
    steps = new ArrayList<DrawStep>();
  }

  public TransformTransition setAlpha(float start, float end) {
    if (alpha != null) {
      // Removing the old step keeps a single alpha step, and the new one goes to the end of the
      // list.
      steps.remove(alpha);
    }

    alpha = new AlphaTransform();
    alpha.setStart(start).setEnd(end);

    steps.add(alpha);

    return this;
  }

  public TransformTransition setIntTranslation(int x1, int y1, int x2, int y2) {
    if (intTranslation != null)  {
      // Integer and float translations remove each other, so at most one translation is active.
      steps.remove(intTranslation);
    }

    if (floatTranslation != null) {
      steps.remove(floatTranslation);
    }

    intTranslation = new IntTranslation();
    intTranslation.setStart(x1, y1).setEnd(x2, y2);

    steps.add(intTranslation);

    return this;
  }

  public TransformTransition setFloatTranslation(float x1, float y1, float x2, float y2) {
    if (intTranslation != null)  {
      steps.remove(intTranslation);
    }

    if (floatTranslation != null) {
      steps.remove(floatTranslation);
    }

    floatTranslation = new FloatTranslation();
    floatTranslation.setStart(x1, y1).setEnd(x2, y2);

    steps.add(floatTranslation);

    return this;
  }

  @Override
  protected void draw(Canvas c, float progress) {
    // Saving here makes the translations apply to this draw only.
    int sid = c.save();

    for (DrawStep step : steps) {
      step.draw(c, progress);
    }

    // The paint carries whatever alpha the alpha step set. Without that step, the paint keeps its
    // default opacity.
    drawCached(c, paint);

    c.restoreToCount(sid);
  }

}
