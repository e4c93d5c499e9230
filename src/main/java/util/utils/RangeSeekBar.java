/*
 * Keeps the two thumbs as fractions of the bar and turns them into values with valueAt only when
 * reporting. Drawing maps a fraction to an x position with xAt, inside the padding and one thumb
 * radius from each end. A touch maps x back to a clamped fraction, picks a thumb on down and moves
 * it until up or cancel. onRangeChanging gets values between min and max, but onRangeChanged gets
 * percentages of the bar, whatever min and max are.
 */
package util.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with two thumbs that select a part of a value range (by default 0 to 100, the
 * whole range selected). Dragging a thumb reports each move through onRangeChanging and the end
 * of the drag through onRangeChanged.
 */
public class RangeSeekBar extends View {

    public enum Cursor {
        LEFT, RIGHT
    }

    public interface OnRangeChangedListener {
        void onRangeChanging(RangeSeekBar view, Cursor leftOrRightCursor, int thumbValue, float leftValue, float rightValue);

        void onRangeChanged(RangeSeekBar view, float minPercent, float maxPercent);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also insets both ends of the bar, so a thumb at 0 or 1 is drawn whole.
     */
    private final float thumbRadius;

    private float min = 0f;
    private float max = 100f;
    /** Thumb positions as fractions 0..1 of the bar. */
    private float left = 0f;
    private float right = 1f;
    /**
     * Null while no drag is going on; set on ACTION_DOWN and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private Cursor dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = AppUtils.dpToPx(context, 8f);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(AppUtils.dpToPx(context, 2f));
        rangePaint.setColor(0xFFFF9800);
        rangePaint.setStrokeWidth(AppUtils.dpToPx(context, 3f));
        thumbPaint.setColor(Color.WHITE);
    }

    /**
     * Sets the values at the two ends of the bar and selects the whole range.
     */
    public void setRange(float min, float max) {
        // No listener is called here; only a drag reports changes.
        this.min = min;
        this.max = max;
        left = 0f;
        right = 1f;
        invalidate();
    }

    /**
     * The selected range as {leftValue, rightValue}.
     */
    public float[] getCurrentRange() {
        // For example, with min 0, max 100 and left at 0.25, the first value is 25.
        return new float[]{valueAt(left), valueAt(right)};
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float valueAt(float fraction) {
        // Linear between min and max: with min 10 and max 30, fraction 0.5 gives 20.
        return min + (max - min) * fraction;
    }

    private float barWidth() {
        // At least 1, so the division in onTouchEvent never divides by zero before layout or on a
        // very narrow view.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xAt(float fraction) {
        // For example, width 200, no padding and a radius of 16 give a bar of 168, and fraction
        // 0.5 lands at x = 16 + 84 = 100.
        return getPaddingLeft() + thumbRadius + barWidth() * fraction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a thumb's diameter plus the vertical padding; resolveSize still honours
        // the parent's limit.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track and the thumbs share the vertical centre.
        float cy = getHeight() / 2f;
        canvas.drawLine(xAt(0f), cy, xAt(1f), cy, trackPaint);
        canvas.drawLine(xAt(left), cy, xAt(right), cy, rangePaint);
        canvas.drawCircle(xAt(left), cy, thumbRadius, thumbPaint);
        // A smaller dot in the range colour marks each thumb's centre.
        canvas.drawCircle(xAt(left), cy, thumbRadius / 2, rangePaint);
        canvas.drawCircle(xAt(right), cy, thumbRadius, thumbPaint);
        canvas.drawCircle(xAt(right), cy, thumbRadius / 2, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The touch x as a fraction clamped to 0..1; with the numbers above, x = 58 gives (58 -
        // 16) / 168 = 0.25.
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - xAt(0f)) / barWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; between two stacked thumbs, the side of the touch.
                if (Math.abs(fraction - left) < Math.abs(fraction - right)
                        || (left == right && fraction < left)) {
                    dragging = Cursor.LEFT;
                } else {
                    dragging = Cursor.RIGHT;
                }
                // Keeps parents such as scrolling lists or pagers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The chosen thumb jumps to the touch at once and reports onRangeChanging.
                moveThumb(fraction);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves only after a down has picked a thumb.
                if (dragging != null) {
                    moveThumb(fraction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    dragging = null;
                    if (listener != null) {
                        // Reported as percentages of the bar: with a range of 0 to 60 and the left
                        // thumb halfway, this gives 50, not 30.
                        listener.onRangeChanged(this, left * 100f, right * 100f);
                    }
                }
                return true;
            default:
                // Other actions, such as a second pointer, go to View's own handling.
                return super.onTouchEvent(event);
        }
    }

    /** The thumbs never cross: each stops at the other. */
    private void moveThumb(float fraction) {
        if (dragging == Cursor.LEFT) {
            // The left thumb stops at the right one, and the right thumb at the left one.
            left = Math.min(fraction, right);
        } else {
            right = Math.max(fraction, left);
        }
        invalidate();
        if (listener != null) {
            float thumb = dragging == Cursor.LEFT ? left : right;
            // thumbValue is the dragged thumb's value rounded to an int; the left and right values
            // are passed unrounded.
            listener.onRangeChanging(this, dragging, Math.round(valueAt(thumb)), valueAt(left), valueAt(right));
        }
    }
}
