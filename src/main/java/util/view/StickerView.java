/*
 * Draggable, scalable and rotatable text sticker built on a RelativeLayout that holds one TextView
 * inset by a margin. When active it draws a rounded frame, with a delete icon in the top-left
 * corner and a refresh icon in the bottom-right. Touch handling uses these corner squares to
 * choose between delete, scale-and-rotate, or drag. The fields scale, posX and posY track the
 * view's scale and translation, and a GestureDetector reports single taps to a StickerListener for
 * selection. Subclasses supply the container the sticker is brought to front in, and they may turn
 * rotation off.
 */
package util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photoeditormaster.minebex.R;

import util.record.StreamUtils;
import util.utils.AppUtils;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public abstract class StickerView extends RelativeLayout implements View.OnTouchListener {
    public int baseWidth, baseHeight;
    private String stickerName;
    /**
     * Only 0 makes onDraw refit the layout to the base aspect; the constructor sets it to 0.
     */
    public int resizeMode = -1;

    /**
     * Text color
     */
    int textColor = Color.WHITE;
    boolean isResponsive = true;

    Bitmap refreshBitmap;
    Bitmap deleteBitmap;
    boolean active = true;

    public int margin = 0;
    int padding = 0;
    int controlSize = 0;
    /**
     * scaling and moved are reset on each press and set by scaleBy and the drag release; either
     * one suppresses the single-tap selection callback.
     */
    private boolean scaling;
    private boolean moved;
    private float startX;
    private float startY;

    /**
     * 0 drags, 1 scales and rotates from the bottom-right control, and 2 deletes from the top-left
     * control; the mode is chosen on press.
     */
    private int touchMode = 0;
    /**
     * Press point in the view's own unscaled coordinates. It is not updated while moving, because
     * the view follows the finger and the offset from this point is exactly the remaining lag.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;

    private float posX = 0;
    private float posY = 0;

    /**
     * Mirrors the view's scaleX/scaleY; control sizes are divided by it so the icons keep a
     * constant size on screen.
     */
    private float scale = 1.0f;

    GestureDetector gestureDetector = null;
    StickerListener listener = null;

    TextView textView;

    public StickerView(Context context, StickerListener listener, CharSequence seq) {
        super(context);
        // Margin and control size scale with screen width against a 480 px reference: on a 1080 px
        // screen the margin is 56 and controlSize is min(80, 90) = 80.
        margin = AppUtils.getScreenWidth(context) * 25 / 480;
        controlSize = min(80, AppUtils.getScreenWidth(context) * 40 / 480);
        this.listener = listener;

        resizeMode = 0;

        textView = new TextView(context);
        textView.setText(seq);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(getInitTextSize());
        padding = AppUtils.dpToPx(context, 6f);
        textView.setPadding(padding, padding, padding, padding);
        applyTextColor();

        // A single tap selects the sticker unless it was just moved or scaled
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (StickerView.this.listener != null && !scaling && !moved) StickerView.this.listener.onStickerSelected(StickerView.this);
                return super.onSingleTapConfirmed(e);
            }
        });

        // Centered in the parent with wrap-content size until fitToAspect replaces these params.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.CENTER_IN_PARENT);

        setLayoutParams(lps);

        LayoutParams tlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text sits inside the margin so the frame and corner icons drawn in onDraw have room
        // around it.
        tlp.leftMargin = tlp.topMargin = tlp.rightMargin = tlp.bottomMargin = margin;
        textView.setLayoutParams(tlp);
        addView(textView);

        // Both icons are decoded once per instance and scaled into the corner squares when drawn.
        refreshBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.refresh);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.delete_forever);

        // Stickers start at 80% size; scale must match getScaleX because scaleBy multiplies from
        // the view's current scale.
        scale = 0.8f;
        // A ViewGroup skips onDraw by default; without this the frame and icons never appear.
        setWillNotDraw(false);
        setScaleX(scale);
        setScaleY(scale);
    }

    protected int getInitTextSize() {
        return AppUtils.dpToPx(getContext(), 20f);
    }

    public void setTextColor(int color) {
        textColor = color;
        textView.setTextColor(textColor);
    }

    public int getTextColor() {
        return textColor;
    }

    private void applyTextColor() {
        textView.setTextColor(textColor);
    }

    public String getText() {
        return String.valueOf(textView.getText());
    }

    public void setText(CharSequence seq) {
        textView.setText(seq);
        applyTextColor();
    }

    public CharSequence getCharSequenceText(){return textView.getText();}

    public abstract ViewGroup getContainer();

    /**
     * Text size in sp via StreamUtils.pxToSp, multiplied by the sticker scale and truncated;
     * subclasses use it in applyShadow for the shadow offset.
     */
    public int getTextSize() {
        return (int) (StreamUtils.pxToSp(getContext(), textView.getTextSize()) * scale);
    }

    public int getMargin() {
        return margin;
    }

    public int getControlSize() {
        return controlSize;
    }

    public float getScale() {
        return scale;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setActive(boolean b) {
        active = b;

        // Only activation touches the container, so deactivating works before the sticker is
        // attached to it.
        if (active)
            getContainer().bringChildToFront(this);

        // Redraw so the frame and icons appear or disappear.
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public boolean isActive() {
        return active;
    }

    // Set if this element can be changed by user.
    public void setIsResponse(boolean isResponse) {
        isResponsive = isResponse;

        // A non-responsive sticker also hides its frame, and onTouchEvent ignores all of its
        // touches.
        if (!isResponse)
            this.setActive(false);
    }

    /**
     * Shrinks the base size by the smaller of the width and height ratios so both fit, truncating
     * to int, then swaps in fixed-size layout params with no rules. Example: a base of 200x100 and
     * a layout of 300x120 give ratios 1.5 and 1.2, so the base becomes 240x120.
     */
    void fitToAspect() {
        float widthScale = (float) getWidth() / baseWidth;
        float heightScale = (float) getHeight() / baseHeight;
        float scale = Math.min(widthScale, heightScale);

        baseWidth *= scale;
        baseHeight *= scale;

        ViewGroup.LayoutParams lps = new RelativeLayout.LayoutParams(baseWidth, baseHeight);
        setLayoutParams(lps);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base size follows the laid-out size: scaling measures from its center and onDraw
        // compares the layout against its aspect.
        baseWidth = w;
        baseHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint rectPaint = new Paint();
        rectPaint.setAntiAlias(true);

        float w = getWidth();
        float h = getHeight();

        // Float division. When the layout no longer matches the base aspect, the frame is skipped
        // for this pass and new layout params are set instead.
        if (resizeMode == 0 && w / baseWidth != h / baseHeight) {
            fitToAspect();
            return;
        }

        rectPaint.setAlpha(0xff);

        if (active) {
            rectPaint.setColor(0xff616161);
            rectPaint.setStyle(Paint.Style.STROKE);
            rectPaint.setStrokeWidth(3);
            canvas.drawRoundRect(new RectF(margin, margin, w - margin, h - margin), 5, 5, rectPaint);

            // Icon squares are controlSize / scale in view units. With controlSize 80 and scale
            // 0.8 they span 100 units and show as 80 px on screen, matching the hit areas in
            // onTouchEvent.
            canvas.drawBitmap(refreshBitmap, new Rect(0, 0, refreshBitmap.getWidth(), refreshBitmap.getHeight()),
                    new RectF(w - controlSize / scale, h - controlSize / scale, w, h), rectPaint);
            canvas.drawBitmap(deleteBitmap, new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight()),
                    new RectF(0, 0, controlSize / scale, controlSize / scale), rectPaint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hands the event to the framework's default handling, not to the override below.
        return super.onTouchEvent(event);
    }

    // 拖动贴纸
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach views underneath.
        if (!isResponsive)
            return false;

        // A consumed gesture ends handling here, so that event is not also treated as a drag or
        // scale.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event))
            return true;

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Hit areas are the same corner squares drawn in onDraw, in local unscaled
                // coordinates.
                if (event.getX() < controlSize / scale && event.getY() < controlSize / scale) {
                    touchMode = 2;
                } else if (event.getX() > getWidth() - controlSize / scale && event.getY() > getHeight() - controlSize / scale) {
                    touchMode = 1;
                } else {
                    touchMode = 0;
                }

                scaling = moved = false;
                // The drag start is remembered so the release can measure the total distance
                // moved.
                startX = posX = getX();
                startY = posY = getY();
                lastTouchX = x;
                lastTouchY = y;
                // Pressing activates the sticker and brings it to the front of its container.
                setActive(true);
                // falls through

            case MotionEvent.ACTION_MOVE:
                // On press x equals lastTouchX, so the fall-through drag adds zero, and the scale
                // keeps its value with no rotation.
                if (touchMode == 0) {
                    dragBy(x, y);
                } else if (touchMode == 1) {
                    scaleBy(x, y);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (touchMode == 0) {
                    dragBy(x, y);
                    float deltaX = abs(startX - posX);
                    float deltaY = abs(startY - posY);
                    // A drag longer than 5 px between press and release counts as a move; for
                    // example, 3 px right and 4 px down is exactly 5 and still counts as a tap.
                    if (sqrt(deltaX * deltaX + deltaY * deltaY) > 5) moved = true;
                } else if (touchMode == 1) {
                    scaleBy(x, y);
                } else if (touchMode == 2) {
                    // Delete fires only if the finger is still inside the delete square on
                    // release.
                    if (event.getX() < controlSize / scale && event.getY() < controlSize / scale) {
                        if (listener != null) {
                            listener.onStickerDelete(this);
                        }
                    }
                }
                break;

        }
        return true;
    }

    /**
     * Local coordinates are unscaled and unrotated, so the offset from the press point is
     * multiplied by scale and rotated by the view's rotation into parent units. Example: with no
     * rotation and scale 0.8, a finger 50 units right of the press point moves the sticker 40 px
     * right.
     */
    void dragBy(float x, float y) {
        float dx = (x - lastTouchX) * scale;
        float dy = (y - lastTouchY) * scale;

        float cosa = (float) cos(getRotation() * PI / 180);
        float sina = (float) sin(getRotation() * PI / 180);
        float doffx = cosa * dx - sina * dy;
        float doffy = sina * dx + cosa * dy;

        posX += doffx;
        posY += doffy;

        setX(posX);
        setY(posY);
    }

    void scaleBy(float x, float y) {
        // Marks the gesture as scaling even if the method returns early below.
        scaling = true;
        float centerX = baseWidth / 2;
        float centerY = baseHeight / 2;

        // These are distances from the base center to the press point and to the current point.
        // The new scale is the current view scale times their ratio, so 100 and 120 at scale 0.8
        // give 0.96.
        float pressDistance = (float) sqrt((lastTouchX - centerX) * (lastTouchX - centerX) + (lastTouchY - centerY) * (lastTouchY - centerY));
        float distance = (float) sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));

        // A press exactly at the center would otherwise divide by zero.
        if (pressDistance == 0) return;

        scale = distance * getScaleX() / pressDistance;
        // Clamped to the range 0.01 to 3.1.
        scale = Math.min(3.1f, max(scale, 0.01f));
        setScaleX(scale);
        setScaleY(scale);

        // Rotation adds the change in angle of the touch point, measured from the view's local
        // origin and converted from radians to degrees.
        if (canRotate()) {
            double pressAngle = atan2(lastTouchY, lastTouchX);
            double angle = atan2(y, x);
            setRotation((float) (getRotation() + 180 * (angle - pressAngle) / PI));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentW = MeasureSpec.getSize(widthMeasureSpec);
        int parentH = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(parentW, parentH);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 获取文字区域
     */
    public Rect getStickerRect() {
        // The sticker scale is applied about the view center, so the scaled box is centered in the
        // layout box and then inset by margin plus padding, also scaled. Example: width 400 and
        // scale 0.5 give w 200 and a left edge at getX() + 100 + p. Rotation is not applied.
        int w = (int) (getWidth() * scale);
        int h = (int) (getHeight() * scale);

        int p = (int) ((margin + padding) * scale);
        int x = (int) (getX() + (getWidth() - w) / 2) + p;
        int y = (int) (getY() + (getHeight() - h) / 2) + p;
        return new Rect(x, y, x + w - 2 * p, y + h - 2 * p);
    }

    public void setName(String stickerName) {
        this.stickerName = stickerName;
    }

    public String getName() {
        return stickerName;
    }

    public void setListener(StickerListener l) {
        listener = l;
    }

    /**
     * Subclasses can return false to keep scaleBy from rotating.
     */
    public boolean canRotate() {
        return true;
    }

    /**
     * Selection is reported on a confirmed single tap, and deletion on a release inside the delete
     * control.
     */
    public interface StickerListener {
        void onStickerSelected(StickerView stickerView);

        void onStickerDelete(StickerView stickerView);
    }
}
