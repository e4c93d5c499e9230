/*
 * Draws a text overlay. It measures the widest line, lays the text out in a StaticLayout exactly
 * that wide, and scales the layout evenly until it fits the bounds in both directions. It then
 * centres the layout in the bounds and rotates it about their centre. Setters change the paint or
 * fields read at draw time, and each draw works on a fresh copy of the paint.
 */
package util.photovideo;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * A text overlay: the text laid out at its text size, then scaled to fit the bounds, centred in
 * them and turned by angle degrees about their centre. The on-screen sticker's TextView, when
 * given, lends its shadow and transparency.
 */
public class TextDrawer extends Drawable {
    public TextView textView;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int alignment;
    private int angle;
    private float duration;

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * An index into Layout.Alignment: 0 normal, 1 opposite, 2 centre.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setLetterSpacing(float letterSpacing) {
        paint.setLetterSpacing(letterSpacing);
    }

    /**
     * A width above 0 thickens the letters by that many pixels.
     */
    public void setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(strokeWidth > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (text.isEmpty() || bounds.isEmpty()) {
            return;
        }
        // The copy keeps the TextView's shadow and alpha off the stored paint, so repeated draws
        // don't compound them. For example, paint alpha 255 and view alpha 0.5 give 127 on every
        // draw, not 127 and then 63.
        TextPaint textPaint = new TextPaint(paint);
        if (textView != null) {
            textPaint.setShadowLayer(textView.getShadowRadius(), textView.getShadowDx(), textView.getShadowDy(),
                    textView.getShadowColor());
            textPaint.setAlpha((int) (textPaint.getAlpha() * textView.getAlpha()));
        }
        // Width starts at 1 so that a text of only newlines still gives the layout a positive
        // width. Measuring each line on its own and using the widest stops the layout from
        // wrapping: lines of 80.2 and 120.7 px give a width of 121.
        int width = 1;
        for (String line : text.split("\n")) {
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(line)));
        }
        // The alignment must be 0, 1 or 2, or indexing the enum values throws.
        StaticLayout layout = new StaticLayout(text, textPaint, width,
                Layout.Alignment.values()[alignment], 1f, 0f, false);
        // The smaller ratio keeps the text's proportions. Bounds of 200 by 100 and a layout of 400
        // by 100 give min(0.5, 1) = 0.5, so the text is drawn 200 by 50, shifted 100 left and 25
        // up from the centre.
        float scale = Math.min((float) bounds.width() / width, (float) bounds.height() / layout.getHeight());

        int saved = canvas.save();
        canvas.rotate(angle, bounds.exactCenterX(), bounds.exactCenterY());
        canvas.translate(bounds.exactCenterX() - width * scale / 2, bounds.exactCenterY() - layout.getHeight() * scale / 2);
        canvas.scale(scale, scale);
        layout.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
