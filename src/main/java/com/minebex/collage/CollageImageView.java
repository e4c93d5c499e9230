/*
 * Base image view for one collage cell. It shows a photo through an image matrix and turns touches
 * into panning, pinch zoom, or a long-press drag that is handed to MineBexActivity.instance.
 * Subclasses supply zoomAt, scaleAt and clampMatrix, and clampMatrix runs after each pan or pinch
 * step. A single finger posts TapHoldRunner 500 ms ahead. If the runner fires while the finger has
 * stayed near where it went down, later moves go to the activity as drag events instead of
 * panning. A flip value of 180 negates the stored touch coordinate on that axis.
 */
package com.minebex.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public abstract class CollageImageView extends ImageView implements View.OnTouchListener {
    /**
     * Finger spacing at the previous pinch event; each move scales by the change since then, not
     * since the pinch began.
     */
    protected float pinchDistance;
    protected boolean pinching;
    /**
     * Last touch position, stored negated on an axis whose flip is 180.
     */
    protected int lastTouchX;
    protected int lastTouchY;
    /**
     * Position where the single finger went down, using the same sign rule; TapHoldRunner measures
     * the move from here.
     */
    private  int downX = 0;
    private  int downY = 0;
    /**
     * Scratch array shared by every getMatrixValue call.
     */
    private final float[] matrixValues = new float[9];

    private Handler handler = new Handler();

    protected Matrix matrix;
    protected float fitScale = -1;
    protected int imageWidth;
    protected int imageHeight;
    protected int boundWidth;
    protected int boundHeight;
    protected float minScale;
    private Boolean touchEnabled = true;

    protected Boolean hasImage = false;

    /**
     * Set by any pinch; while it is true, centerZoom does nothing.
     */
    public Boolean moved =false;
    public int verticalFlip = 0;
    public int horizontalFlip = 0;
    /** Degrees the filter task turns this cell's photo by when it reloads it. */
    public int rotation = 0;
    public int stateFlag = 0;
    public String imagePath = "";

    public CollageImageView(Context context) {
        super(context);
        init();
    }

    public CollageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        setScaleType(ScaleType.MATRIX);
        matrix = new Matrix();
        Drawable d = getDrawable();
        if (d != null) {
            imageWidth = d.getIntrinsicWidth();
            imageHeight = d.getIntrinsicHeight();
        }
    }

    /**
     * A null bitmap shows CollageState.emptyCellBitmap instead and clears hasImage, which makes
     * handleTouch ignore all touches.
     */
    public void setImageBitmapWithoutMovement(Bitmap bm) {
        hasImage = true;
        if (bm == null) {
            hasImage = false;
            bm = CollageState.emptyCellBitmap;
        }
        super.setImageBitmap(bm);
    }

    public void setScaled(boolean value){
        this.moved = value;
    }

    /**
     * Takes the size of the newly set drawable and asks for a layout, so setFrame refits it.
     */
    protected void resetMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            imageWidth = d.getIntrinsicWidth();
            imageHeight = d.getIntrinsicHeight();
        }
        matrix.reset();
        requestLayout();
    }

    public void invalidateMatrix() {
        clampMatrix();
        invalidate();
    }

    /**
     * Copies all nine matrix entries into matrixValues and returns the one at valueIndex.
     */
    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Reads only the X scale entry.
     */
    protected float getScale() {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    public float getTranslateX() {
        return getMatrixValue(matrix, Matrix.MTRANS_X);
    }

    protected float getTranslateY() {
        return getMatrixValue(matrix, Matrix.MTRANS_Y);
    }



    /**
     * Centers on the view's middle, and only while no pinch has set moved.
     */
    protected abstract void zoomAt(float scale, int centerX, int centerY);

    public void centerZoom(){
        if (!moved) {
            zoomAt(1.0f, boundWidth / 2, boundHeight / 2);
        }
    }

    protected abstract void scaleAt(float scale, int centerX, int centerY);

    protected float distanceBetween(float x1, float x2, float y1, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    protected float getZoomFactor() {
        // Diagonal of the bounds, used to normalise pinch distance. For example, 300 by 400 bounds
        // give 500.
        return (float)Math.sqrt(boundWidth * boundWidth + boundHeight * boundHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false in both branches; handleTouch runs only while touch is enabled.
        if(!touchEnabled){
            return false;
        } else {
            handleTouch(event);
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Uses ImageView's default touch handling and bypasses handleTouch.
        return super.onTouchEvent(event);
    }

    public void setIsTouching(Boolean state) {
        touchEnabled = state;
    }


    public void handleTouch(MotionEvent event){
        // An empty cell ignores every event, up and cancel included, so no hold is scheduled or
        // ended for it.
        if (!hasImage) return;
        int pointers = event.getPointerCount();
        // The raw action is compared, not the masked one, so pointer down and up events match here
        // only through the POINTER (index 0) and POINTER_2 (index 1) constants.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                if (pointers >= 2) {
                    // A second finger cancels any pending or active drag, then records the
                    // starting spacing for the pinch.
                    endTouch();
                    pinchDistance = distanceBetween(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    pinching = true;
                    moved = true;
                } else {
                    // Does nothing if a hold is already pending.
                    scheduleHold();
                    if (verticalFlip == 180) {
                        downY = lastTouchY = -(int) event.getY();
                    } else {
                        downY = lastTouchY = (int) event.getY();
                    }
                    if (horizontalFlip == 180) {
                        downX = lastTouchX = -(int) event.getX();
                    } else {
                        downX = lastTouchX = (int) event.getX();
                    }
                }
            // DOWN falls through here; lastTouchX and lastTouchY were just set, so dx and dy are 0 and the
            // first pass does not move the image.
            case MotionEvent.ACTION_MOVE:
                if (pointers >= 2 && pinching) {
                    endTouch();
                    float distance = distanceBetween(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    float pinchRange =  distance - pinchDistance;
                    // Worked example: spacing grows from 200 to 250 with a diagonal of 500, so
                    // distanceScale is 0.1, scale is 1.1, and scaleAt receives 1.21. A narrowing
                    // pinch gives a factor below 1.
                    float distanceScale = pinchRange/getZoomFactor();
                    pinchDistance = distance;
                    float scale = 1f + distanceScale;

                    // Zoom is always about the view centre, not the midpoint between the fingers.
                    scaleAt(scale * scale,boundWidth/2,boundHeight/2);
                    moved = true;
                    clampMatrix();
                } else {
                    int dx;
                    int dy;

                    if (verticalFlip == 180) {
                        dy = lastTouchY + (int) event.getY();
                        lastTouchY = -(int) event.getY();
                    } else {
                        dy = lastTouchY - (int) event.getY();
                        lastTouchY = (int) event.getY();
                    }

                    if (horizontalFlip == 180) {
                        // Example: lastTouchX = -100 and x = 110 give dx = 10. Unflipped, lastTouchX = 100
                        // and x = 110 give dx = -10.
                        dx = lastTouchX + (int) event.getX();
                        lastTouchX = -(int) event.getX();
                    } else {
                        dx = lastTouchX - (int) event.getX();
                        lastTouchX = (int) event.getX();
                    }


                    // After the hold fires, the deltas are sign-adjusted so that on every axis the
                    // activity receives the raw finger motion, current minus previous, whether or
                    // not the axis is flipped.
                    if(touchRunner.triggered){
                        if (verticalFlip != 180) {
                            dy = -dy;
                        }
                        if (horizontalFlip != 180) {
                            dx = -dx;
                        }
                        MineBexActivity.instance.onDragMove(dx, dy, event);
                    } else {
                        // Pans the image by the finger motion, reversed on an axis whose flip is
                        // 180.
                        matrix.postTranslate(-1 * dx, -1 * dy);
                        clampMatrix();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                // Only the last finger lifting ends the pinch and drops a drag; a lift that leaves
                // another pointer down skips this step.
                if(event.getPointerCount() <= 1) {
                    pinching = false;
                    if(touchRunner.triggered){
                        MineBexActivity.instance.onDragDrop(event);
                    }
                }
            // The up cases fall through, so every up also runs endTouch, which cancels the hold
            // and calls endDrag.
            case MotionEvent.ACTION_CANCEL:
            default:
                endTouch();
                break;
        }
    }


    abstract protected void clampMatrix();

    // Runs after a long press: starts dragging this image if the finger barely moved.
    class TapHoldRunner implements Runnable {
        boolean triggered = false;
        boolean scheduled = false;

        @Override
        public void run() {
            // Integer division: the threshold is screenWidth * 5 / 480, rounded down.
            int moveThreshold = CollageState.screenWidth * 5 / 480;
            // For example, a screen width of 1080 gives an 11 px threshold on each axis.
            if(Math.abs(lastTouchX - downX) >= moveThreshold ||
                    Math.abs(lastTouchY - downY) >= moveThreshold ){
                endTouch();
            } else {
                triggered = true;
                // triggered is set even when the view has no size, so later moves still go to
                // onDragMove although startDrag was not called.
                if(getWidth() > 0 && getHeight() > 0) {
                    MineBexActivity.instance.startDrag(CollageImageView.this);
                }
            }
        }
    }
    private final TapHoldRunner touchRunner = new TapHoldRunner();

    /**
     * Makes the view visible and calls endDrag even when no drag was started.
     */
    private void endTouch(){
        if(touchRunner.scheduled){
            handler.removeCallbacks(touchRunner);
            touchRunner.scheduled = false;
        }
        touchRunner.triggered = false;
        setVisibility(VISIBLE);
        MineBexActivity.instance.endDrag();
    }

    private void scheduleHold(){
        // scheduled is cleared only in endTouch, not when the runner runs, so no new hold can be
        // posted until endTouch.
        if(!touchRunner.scheduled){
            touchRunner.triggered = false;
            handler.postDelayed(touchRunner,500);
            touchRunner.scheduled = true;
        }
    }

    public void setImagePath(String image){
        this.imagePath = image;
    }

    public String getImagePath() {
        return imagePath;
    }
}
