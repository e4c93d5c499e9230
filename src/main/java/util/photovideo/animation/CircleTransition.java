/*
 * Paints a filled circle centred on the frame and textured with the source bitmap. Its radius
 * moves linearly between two fractions of half the frame width as progress runs from 0 to 1.
 */
package util.photovideo.animation;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import util.photovideo.BitmapSource;

public class CircleTransition extends CachedFrame {
  private Paint paint = new Paint();
  private float startRadius;
  private float endRadius;

  public CircleTransition(BitmapSource source) {
    super(source);

    paint.setAntiAlias(true);
  }

  public CircleTransition setRadii(float startRadius, float endRadius) {
    this.startRadius = startRadius;
    this.endRadius = endRadius;

    return this;
  }

  @Override
  protected void draw(Canvas c, float progress) {
    // REPEAT tiling anchored at the canvas origin lays the bitmap in place, so only the part
    // inside the circle shows. The shader is cleared after drawing.
    paint.setShader(new BitmapShader(getSourceBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    // With radii 1 to 0 and progress 0.25, the fraction is 0.75, so on a 600-wide frame the circle
    // radius is 0.75 * 300 = 225 pixels.
    float radius = startRadius + (endRadius - startRadius) * progress;

    c.drawCircle(getWidth() / 2, getHeight() / 2, radius * (getWidth() / 2), paint);

    paint.setShader(null);
  }
}
