/*
 * Draws a filled circle inside a ring of borderWidth, sized to the smaller canvas side. When
 * activated, it overlays a check icon tinted black on a white fill and white on any other fill.
 * The color setters remeasure and redraw, and onMeasure makes an exact width also set the height.
 */
package com.lanbetec.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.photoeditormaster.minebex.R;

public class PreferenceCircleView extends FrameLayout {

    /**
     * The icon is decoded once per view in the constructor and reused by every draw.
     */
    private final Bitmap icon;

    private final Paint fillPaint;
    private final Paint borderPaint;
    private Paint selectedPaint;

    private final int borderWidth;

    public PreferenceCircleView(Context context) {
        this(context, null, 0);
    }

    public PreferenceCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.check_all);
        borderWidth = (int) getResources().getDimension(R.dimen.circle_view_border);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.BLACK);

        // ViewGroups skip onDraw by default, so without this the circle would not be painted.
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(int color) {
        fillPaint.setColor(color);
        requestLayout();
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        requestLayout();
        invalidate();
    }

    /**
     * With an EXACTLY width of 48, an UNSPECIFIED height gives 48x48 and an AT_MOST 40 height
     * gives 48x40. An exact height, or an inexact width, falls back to FrameLayout measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMod = MeasureSpec.getMode(widthMeasureSpec);
        int hMod = MeasureSpec.getMode(heightMeasureSpec);

        if (wMod == MeasureSpec.EXACTLY && hMod != MeasureSpec.EXACTLY) {
            // Width follows the exact spec; height matches it unless an AT_MOST limit is smaller
            int size = MeasureSpec.getSize(widthMeasureSpec);
            int height = size;
            if (hMod == MeasureSpec.AT_MOST) {
                height = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(size, height);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private PorterDuffColorFilter darkFilter;
    private PorterDuffColorFilter lightFilter;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int size = canvas.getWidth();
        if (canvas.getHeight() < size) {
            size = canvas.getHeight();
        }
        // With size 48 and borderWidth 2: x = (48 - 4) / 2 = 22 and center = 24. The ring radius
        // is 20 and the fill radius 18, so a 2 px ring shows, inset 4 px from the edge. Both
        // circles center on the same (center, center) point.
        int x = (size - borderWidth * 2) / 2;

        int center = x + borderWidth;
        canvas.drawCircle(center, center, x + borderWidth - 4.0F, borderPaint);

        center = x + borderWidth;
        canvas.drawCircle(center, center, x - 4.0F, fillPaint);

        if (isActivated()) {
            // The same offset is used for both axes and is derived from the icon width. A 24 px
            // icon in size 48 is drawn at (12, 12).
            x = size / 2 - this.icon.getWidth() / 2;

            if (selectedPaint == null) {
                selectedPaint = new Paint();
                selectedPaint.setAntiAlias(true);
            }

            // Both filters are created on the first activated draw and then kept.
            if (lightFilter == null || darkFilter == null) {
                darkFilter = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                lightFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }

            if (fillPaint.getColor() == Color.WHITE) {
                selectedPaint.setColorFilter(darkFilter);
            } else {
                selectedPaint.setColorFilter(lightFilter);
            }

            canvas.drawBitmap(this.icon, x, x, selectedPaint);
        }
    }
}
