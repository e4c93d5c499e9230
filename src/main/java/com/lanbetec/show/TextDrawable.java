/*
 * Renders a text label once, in the constructor, into a bitmap: a rounded rectangle in the given
 * background colour with the text cut out of it. draw copies that bitmap to the top-left corner of
 * the bounds. The intrinsic width and height are the bitmap's size, so a layout that sizes the
 * drawable to them shows the label unscaled.
 */
package com.lanbetec.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.DisplayMetrics;

/**
 * Depicts a drawable with text dynamically generated
 */
public class TextDrawable extends Drawable {
    private final Paint paint;
    private Bitmap bitmap;
    public String text;
    private int width, height;

    public TextDrawable(Context context, String text, int background) {
        if (bitmap == null) {
            this.text = text;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            final float scale = metrics.density;
            final float scaledDensity = metrics.scaledDensity;

            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            textPaint.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));
            // Sizes come from the display metrics. With density and scaledDensity of 2, the text
            // is 24px, the padding 8px and the corner radius 4px, and text bounds of 50x18 give a
            // 66x34 bitmap.
            textPaint.setTextSize(12f * scaledDensity);
            float padding = 4f * scale;
            float corners = 2f * scale;
            Rect bounds = new Rect();
            textPaint.getTextBounds(this.text, 0, this.text.length(), bounds);
            height = (int) (bounds.height() + padding + padding);
            width = (int) (bounds.width() + padding + padding);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setHasAlpha(true);
            Canvas canvas = new Canvas(bitmap);
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(background);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) canvas.drawRoundRect(0, 0, width, height, corners, corners, backgroundPaint);
            else canvas.drawRoundRect(new RectF(0, 0, width, height), corners, corners, backgroundPaint);
            // CLEAR erases the pixels under each glyph instead of painting them, so the text
            // appears as transparent holes through which whatever lies beneath the drawable shows.
            textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The text starts one padding in from the left, with its baseline one padding above
            // the bottom edge, at (8, 26) for the 34px-high bitmap above.
            canvas.drawText(this.text, padding, height - padding, textPaint);
        }
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, getBounds().left, getBounds().top, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The filter is set on the paint that draw uses, so it applies to the whole pre-rendered
        // bitmap.
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
