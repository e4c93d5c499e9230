/*
 * Fills a shape textured with the source bitmap over the frame, sizing the shape by a ratio
 * interpolated from startRatio to endRatio by progress. Each ShapeDirection constant turns that
 * ratio into geometry: centred bands, split bars, a diagonal hexagon, or paired corner triangles.
 * A ratio of 1 covers the whole frame and 0 covers nothing, so ratios 1 to 0 make the source
 * vanish.
 */
package util.photovideo.animation;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import util.photovideo.BitmapSource;

public class ShapeReveal extends CachedFrame {
  /**
   * Each constant draws one shape family with the paint of the reveal passed in. Constants that
   * keep Path fields share those paths among all reveals using that constant and reset them on
   * each draw.
   */
  public static enum ShapeDirection {
    Left {
      @Override
      void drawShape(ShapeReveal reveal, Canvas canvas, float progress) {
        int width = reveal.getWidth();
        float w = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * progress;
        float x = w * width;
        // The band is centred: width 600 with ratio 0.5 gives x = 300 and offset 150, so the band
        // spans 150 to 450.
        float offset = (width - x) / 2;

        canvas.drawRect(offset, 0, offset + x, reveal.getHeight(), reveal.paint);
      }
    },
    Top {
      @Override
      void drawShape(ShapeReveal reveal, Canvas canvas, float progress) {
        int height = reveal.getHeight();
        float h = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * progress;
        // Works like Left on the vertical axis, drawing a full-width band centred on the frame
        // height.
        float y = h * height;
        float offset = (height - y) / 2;

        canvas.drawRect(0, offset, reveal.getWidth(), offset + y, reveal.paint);
      }
    },
    LeftTop {
      Path path = new Path();

      @Override
      void drawShape(ShapeReveal reveal, Canvas canvas, float progress) {
        // Width is used for both axes, so the shape is laid out in a width-by-width square from
        // the top-left.
        float width = reveal.getWidth();
        float ratio = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * progress;
        // Ratio 1 gives offset 0 and the full square. Ratio 0 gives offset width and collapses the
        // hexagon onto the line from (width, 0) to (0, width), so it cuts in from the top-left and
        // bottom-right corners.
        float offset = width - width * ratio;

        path.reset();
        path.moveTo(offset, 0);
        path.lineTo(width, 0);
        path.lineTo(width, width - offset);
        path.lineTo(width - offset, width);
        path.lineTo(0, width);
        path.lineTo(0, offset);
        path.close();

        canvas.drawPath(path, reveal.paint);
      }
    },
    RightTop {
      Path path = new Path();

      @Override
      void drawShape(ShapeReveal reveal, Canvas canvas, float progress) {
        int width = reveal.getWidth();
        float ratio = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * progress;
        // Ratio 1 gives the full square. Ratio 0 collapses the shape onto the diagonal from (0, 0)
        // to (width, width), so it cuts in from the top-right and bottom-left corners.
        float offset = width * ratio;

        path.reset();
        path.moveTo(0, 0);
        path.lineTo(offset, 0);
        path.lineTo(width, width - offset);
        path.lineTo(width, width);
        path.lineTo(width - offset, width);
        path.lineTo(0, offset);
        path.close();

        canvas.drawPath(path, reveal.paint);
      }
    },
    CenterToLeft {
      @Override
      void drawShape(ShapeReveal reveal, Canvas canvas, float progress) {
        int width = reveal.getWidth();
        float w = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * progress;
        // Two bars grow from the left and right edges, each half the ratio times the width, and
        // they meet in the middle at ratio 1.
        float x = w * width / 2;

        canvas.drawRect(0, 0, x, reveal.getHeight(), reveal.paint);
        canvas.drawRect(width - x, 0, width, reveal.getHeight(), reveal.paint);
      }
    },
    CenterToTop {
      @Override
      void drawShape(ShapeReveal reveal, Canvas canvas, float progress) {
        int height = reveal.getHeight();
        float h = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * progress;
        // Two bars grow from the top and bottom edges, each reaching up to half the height.
        float y = h * height / 2;
        float width = reveal.getWidth();

        canvas.drawRect(0, 0, width, y, reveal.paint);
        canvas.drawRect(0, height - y, reveal.getWidth(), height, reveal.paint);
      }
    },
    CenterToLeftTop {
      Path path0 = new Path();
      Path path1 = new Path();

      @Override
      void drawShape(ShapeReveal reveal, Canvas canvas, float progress) {
        int width = reveal.getWidth(), height = reveal.getHeight();
        float w = width;
        float ratio = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * progress;
        // offset is measured from the width. On a 600 by 600 frame at ratio 0.5, the triangles
        // have 300-pixel legs in the top-left and bottom-right corners, and at ratio 1 they are
        // the two halves of the frame.
        float offset = w - width * ratio;

        path0.reset();
        path0.moveTo(0, 0);
        path0.lineTo(0, height - offset);
        path0.lineTo(width - offset, 0);
        path0.close();
        path1.reset();
        path1.moveTo(width, height);
        path1.lineTo(offset, height);
        path1.lineTo(width, offset);
        path1.close();

        canvas.drawPath(path0, reveal.paint);
        canvas.drawPath(path1, reveal.paint);
      }
    },
    CenterToRightTop {
      Path path0 = new Path();
      Path path1 = new Path();

      @Override
      void drawShape(ShapeReveal reveal, Canvas canvas, float progress) {
        int width = reveal.getWidth(), height = reveal.getHeight();
        float w = width;
        float ratio = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * progress;
        // Mirrors CenterToLeftTop, with the triangles in the top-right and bottom-left corners.
        float offset = w - width * ratio;

        path0.reset();
        path0.moveTo(width, 0);
        path0.lineTo(offset, 0);
        path0.lineTo(width, height - offset);
        path0.close();
        path1.reset();
        path1.moveTo(0, height);
        path1.lineTo(0, offset);
        path1.lineTo(width - offset, height);
        path1.close();

        canvas.drawPath(path0, reveal.paint);
        canvas.drawPath(path1, reveal.paint);
      }
    };

    abstract void drawShape(ShapeReveal reveal, Canvas canvas, float progress);
  }

  /**
   * Default direction when setDirection is never called.
   */
  private ShapeDirection direction = ShapeDirection.Left;

  private Paint paint = new Paint();
  /**
   * By default the shape runs from full coverage (1) to none (0).
   */
  private float startRatio = 1;
  private float endRatio;

  public ShapeReveal(BitmapSource source) {
    super(source);

    paint.setAntiAlias(true);
  }

  public ShapeReveal setRatios(float startRatio, float endRatio) {
    this.startRatio = startRatio;
    this.endRatio = endRatio;

    return this;
  }

  public ShapeReveal setDirection(ShapeDirection direction) {
    this.direction = direction;

    return this;
  }

  @Override
  protected void draw(Canvas c, float progress) {
    // REPEAT tiling anchored at the canvas origin keeps the bitmap in place, so each shape shows
    // the matching part of the source. The shader is cleared after drawing.
    paint.setShader(new BitmapShader(getSourceBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

    direction.drawShape(this, c, progress);

    paint.setShader(null);
  }

}
