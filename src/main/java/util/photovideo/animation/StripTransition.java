/*
 * Divides the frame into count equal strips and fills part of each with the source bitmap,
 * interpolating the filled fraction from startRatio to endRatio by progress. The direction
 * constant picks vertical or horizontal strips and which edge of each strip the fill is anchored
 * to.
 */
package util.photovideo.animation;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import util.photovideo.BitmapSource;

public class StripTransition extends CachedFrame {
  public enum StripDirection {
    ToLeft {
      @Override
      void drawStrip(StripTransition transition, Canvas canvas, float progress) {
        // Integer division: width 600 with 6 strips gives 100. With width 605, the last 5 pixels
        // lie beyond every strip and are not drawn. A count of 0 throws ArithmeticException.
        int stripWidth = transition.getWidth() / transition.count;
        int height = transition.getHeight();
        float x, w;

        for (int i = 0; i < transition.count; i++) {
          // The fraction is the same for every strip, so at ratio 0.25 each fill is 25 pixels of a
          // 100-pixel strip.
          w = transition.startRatio + (transition.endRatio - transition.startRatio) * progress;
          x = w * stripWidth;
          float right = stripWidth * (i + 1);
          // The fill is anchored to the strip's right edge, so strip 0 with a 25-pixel fill spans
          // 75 to 100.
          canvas.drawRect(right - x, 0, right, height, transition.paint);
        }
      }
    },
    ToRight {
      @Override
      void drawStrip(StripTransition transition, Canvas canvas, float progress) {
        int stripWidth = transition.getWidth() / transition.count;
        int height = transition.getHeight();
        float x,w;

        for (int i = 0; i < transition.count; i++) {
          w = transition.startRatio + (transition.endRatio - transition.startRatio) * progress;
          x = w * stripWidth;
          float left = i * stripWidth;
          // The fill is anchored to the strip's left edge and grows rightward from i * stripWidth.
          canvas.drawRect(left, 0, left + x, height, transition.paint);
        }
      }
    },
    ToTop {
      @Override
      void drawStrip(StripTransition transition, Canvas canvas, float progress) {
        int stripHeight = transition.getHeight() / transition.count;
        int width = transition.getWidth();
        float h,y;
        for (int i = 0; i < transition.count; i++) {
          h = transition.startRatio + (transition.endRatio - transition.startRatio) * progress;
          y = h * stripHeight;
          float bottom = stripHeight * (i + 1);
          // The fill is anchored to the bottom edge of each horizontal strip, each strip being
          // height/count tall.
          canvas.drawRect( 0,bottom - y,width, bottom, transition.paint);
        }
      }
    },
    ToBottom {
      @Override
      void drawStrip(StripTransition transition, Canvas canvas, float progress) {
        int stripHeight = transition.getHeight() / transition.count;
        int width = transition.getWidth();
        float h,y;
        for (int i = 0; i < transition.count; i++) {
          h = transition.startRatio + (transition.endRatio - transition.startRatio) * progress;
          y = h * stripHeight;
          float bottom = i * stripHeight;
          // The fill is anchored to the strip's top edge and grows downward.
          canvas.drawRect( 0,bottom,width, bottom + y, transition.paint);
        }
      }
    };

    abstract void drawStrip(StripTransition transition, Canvas canvas, float progress);
  }

  /**
   * Defaults to ToRight, growing from empty (0) to full (1), which is the reverse of how
   * StripAnimation configures it.
   */
  private StripDirection direction = StripDirection.ToRight;
  private int count;
  private Paint paint = new Paint();
  private float startRatio;
  private float endRatio = 1;

  public StripTransition(BitmapSource source, int count) {
    super(source);
    paint.setAntiAlias(true);

    this.count = count;
  }

  public StripTransition setRatios(float startRatio, float endRatio) {
    this.startRatio = startRatio;
    this.endRatio = endRatio;

    return this;
  }

  public StripTransition setDirection(StripDirection direction) {
    this.direction = direction;

    return this;
  }

  @Override
  protected void draw(Canvas c, float progress) {
    // REPEAT tiling anchored at the canvas origin keeps the bitmap aligned, so each strip shows
    // its own part of the source.
    paint.setShader(new BitmapShader(getSourceBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

    direction.drawStrip(this, c, progress);

    paint.setShader(null);
  }
}
