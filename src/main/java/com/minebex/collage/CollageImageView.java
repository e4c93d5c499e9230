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

/**
 * Image cell that pans with one finger, pinch-zooms with two, and starts a drag after a 500 ms
 * hold.
 */
@SuppressLint("AppCompatCustomView")
public abstract class CollageImageView extends ImageView implements View.OnTouchListener {
    protected float lastPinchDistance;
    protected boolean pinching;
    protected int lastX;
    protected int lastY;
    private  int downX = 0;
    private  int downY = 0;
    /**
     * Reused buffer for every matrix read, so each value is read out before the next call
     * overwrites it.
     */
    private final float[] matrixValues = new float[9];

    private Handler handler = new Handler();

    protected Matrix imageMatrix;
    protected float initialScale = -1;
    protected int drawableWidth;
    protected int drawableHeight;
    protected int viewWidth;
    protected int viewHeight;
    protected float zoom;
    private Boolean touchEnabled = true;

    protected Boolean hasBitmap = false;

    public Boolean scaled =false;
    public int orientationY = 0;
    public int orientationX = 0;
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
        imageMatrix = new Matrix();
        Drawable d = getDrawable();
        if (d != null) {
            drawableWidth = d.getIntrinsicWidth();
            drawableHeight = d.getIntrinsicHeight();
        }
    }

    /**
     * A null bitmap shows CollageState.backgroundBitmap instead and clears hasBitmap, which makes
     * handleTouch ignore all touches.
     */
    public void setImageBitmapWithoutMovement(Bitmap bm) {
        hasBitmap = true;
        if (bm == null) {
            hasBitmap = false;
            bm = CollageState.backgroundBitmap;
        }
        super.setImageBitmap(bm);
    }

    public void setScaled(boolean value){
        this.scaled = value;
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    protected float getScale() {
        return getMatrixValue(imageMatrix, Matrix.MSCALE_X);
    }

    public float getTranslateX() {
        return getMatrixValue(imageMatrix, Matrix.MTRANS_X);
    }

    protected float getTranslateY() {
        return getMatrixValue(imageMatrix, Matrix.MTRANS_Y);
    }



    /**
     * Centers on the view's middle, and only while no pinch has set scaled.
     */
    protected abstract void zoomTo(float scale, int centerX, int centerY);

    public void centerZoom(){
        if (!scaled) {
            zoomTo(1.0f, viewWidth / 2, viewHeight / 2);
        }
    }

    protected abstract void scaleAt(float scale, int centerX, int centerY);

    protected float distance(float x1, float x2, float y1, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    protected float diagonal() {
        return (float)Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!touchEnabled){
            return false;
        } else {
            handleTouch(event);
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setIsTouching(Boolean state) {
        touchEnabled = state;
    }


    public void handleTouch(MotionEvent event){
        if (!hasBitmap) return;
        int pointers = event.getPointerCount();
        // getAction() keeps the pointer index bits, so only the first and second pointer variants
        // match here; other pointer indices land in default and end the touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // A second finger cancels any pending hold or drag before pinching starts.
                if (pointers >= 2) {
                    endTouch();
                    lastPinchDistance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    pinching = true;
                    scaled = true;
                } else {
                    scheduleHold();
                    // With a 180 orientation, coordinates are stored negated so the deltas below
                    // come out mirrored.
                    if (orientationY == 180) {
                        downY = lastY = -(int) event.getY();
                    } else {
                        downY = lastY = (int) event.getY();
                    }
                    if (orientationX == 180) {
                        downX = lastX = -(int) event.getX();
                    } else {
                        downX = lastX = (int) event.getX();
                    }
                }
            // DOWN falls through here; lastX and lastY were just set, so dx and dy are 0 and the
            // first pass does not move the image.
            case MotionEvent.ACTION_MOVE:
                if (pointers >= 2 && pinching) {
                    endTouch();
                    float pinchDistance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    float pinchRange =  pinchDistance - lastPinchDistance;
                    // Scale grows with the change in finger spread relative to the view diagonal,
                    // then is squared. Example: a 300x400 view has a diagonal of 500; spreading by
                    // 50 px gives 1.1, so scaleAt gets 1.21.
                    float distanceScale = pinchRange/diagonal();
                    lastPinchDistance = pinchDistance;
                    float scale = 1f + distanceScale;

                    scaleAt(scale * scale,viewWidth/2,viewHeight/2);
                    scaled = true;
                    onMatrixChanged();
                } else {
                    int dx;
                    int dy;

                    if (orientationY == 180) {
                        dy = lastY + (int) event.getY();
                        lastY = -(int) event.getY();
                    } else {
                        dy = lastY - (int) event.getY();
                        lastY = (int) event.getY();
                    }

                    if (orientationX == 180) {
                        // Example: lastX = -100 and x = 110 give dx = 10. Unflipped, lastX = 100
                        // and x = 110 give dx = -10.
                        dx = lastX + (int) event.getX();
                        lastX = -(int) event.getX();
                    } else {
                        dx = lastX - (int) event.getX();
                        lastX = (int) event.getX();
                    }


                    if(touchRunner.triggered){
                        // Unflipped deltas are negated, so onDragMove always gets the finger's
                        // screen movement: +10 in both examples above.
                        if (orientationY != 180) {
                            dy = -dy;
                        }
                        if (orientationX != 180) {
                            dx = -dx;
                        }
                        MineBexActivity.instance.onDragMove(dx, dy, event);
                    } else {
                        imageMatrix.postTranslate(-1 * dx, -1 * dy);
                        onMatrixChanged();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                // On POINTER_UP the lifting pointer is still counted, so only the last finger
                // leaving ends the pinch or drops the drag.
                if(event.getPointerCount() <= 1) {
                    pinching = false;
                    if(touchRunner.triggered){
                        MineBexActivity.instance.onDragDrop(event);
                    }
                }
            // Every up, cancel and unmatched action falls through to endTouch.
            case MotionEvent.ACTION_CANCEL:
            default:
                endTouch();
                break;
        }
    }


    abstract protected void onMatrixChanged();

    // Runs after a long press: starts dragging this image if the finger barely moved.
    class TapHoldRunner implements Runnable {
        boolean triggered = false;
        boolean scheduled = false;

        @Override
        public void run() {
            // Integer division: the threshold is gridColumns * 5 / 480, rounded down.
            int moveThreshold = CollageState.gridColumns * 5 / 480;
            if(Math.abs(lastX - downX) >= moveThreshold ||
                    Math.abs(lastY - downY) >= moveThreshold ){
                endTouch();
            } else {
                triggered = true;
                if(getWidth() > 0 && getHeight() > 0) {
                    MineBexActivity.instance.startDrag(CollageImageView.this);
                }
            }
        }
    }
    private final TapHoldRunner touchRunner = new TapHoldRunner();

    /**
     * Cancels a pending hold, clears the drag flag, shows the view again and tells the activity
     * the drag ended.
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
        // The scheduled flag keeps repeated DOWN events from posting the hold more than once.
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
