/*
 * Abstract collage container that stacks four full-size RelativeLayout layers and routes single
 * taps to the cells found by findCellIndex. A tap on an empty cell, one whose
 * CollageState.photoBitmaps entry is null, plays a short shrink-and-restore bounce, then asks the
 * listener for a replacement image. A tap on a filled cell goes to onCollageItemLongClick. The
 * listener is the hosting Context. The background and border setters write to their layers and to
 * CollageState, and createCollageBitmap renders the whole view at a requested pixel size.
 * Subclasses supply the cell geometry, the cell views and the line, shadow and corner settings.
 */
package com.minebex.collage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.sicker.StickerImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class CollageLayout extends RelativeLayout implements View.OnTouchListener {
    /**
     * Times in milliseconds. The restore waits 50 ms, the same as the shrink duration, so it
     * starts as the shrink ends.
     */
    private final int fadeToZeroTime = 50;
    private final int fadeToNormalTime = 50;
    private final int fadeToNormalDelay = 50;

    RelativeLayout backgroundLayer;
    RelativeLayout backgroundView;
    RelativeLayout container;
    RelativeLayout borderLayer;

    int rowCount;
    int columnCount;
    CollageItemListener listener = null;
    GestureDetector gestureDetector;

    List<StickerImageView> stickerViews;

    AnimatorSet shrinkAnimator = new AnimatorSet();
    AnimatorSet restoreAnimator = new AnimatorSet();

    int offsetX = 0;
    int offsetY = 0;

    // touch modes: 0 = none, 3 = cell, 4 = handle
    int touchMode = 0;
    int touchIndex = -1;
    int lastTouchX;
    int lastTouchY;

    /**
     * Only this constructor builds the layers and gestureDetector. The attribute-set constructors
     * leave them null unless initLayers is called.
     */
    public CollageLayout(Context context) {
        super(context);
        this.stickerViews = new ArrayList<>();
        // The context must implement CollageItemListener, or this cast throws ClassCastException.
        listener = (CollageItemListener)context;
        initLayers();
    }

    public CollageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.stickerViews = new ArrayList<>();
        listener = (CollageItemListener)context;
    }

    public CollageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.stickerViews = new ArrayList<>();
        listener = (CollageItemListener)context;
    }

    void initLayers() {
        setOnTouchListener(this);
        backgroundLayer = new RelativeLayout(getContext());
        backgroundView = new RelativeLayout(getContext());
        container = new RelativeLayout(getContext());
        borderLayer = new RelativeLayout(getContext());
        // One LayoutParams instance is shared by all four layers.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundLayer.setLayoutParams(params);

        // Order of addView sets drawing order: background at the bottom, then the cells'
        // shadow, then photos, with the border on top.
        addView(backgroundLayer);

        backgroundView.setLayoutParams(params);
        addView(backgroundView);

        container.setLayoutParams(params);
        addView(container);

        borderLayer.setLayoutParams(params);
        addView(borderLayer);

        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps are ignored while the activity shows a fragment.
                if (MineBexActivity.instance.currentFragment != null)
                    return false;

                Point touchPoint = new Point((int) e.getX(), (int) e.getY());

                final int cell = findCellIndex(touchPoint);

                if (cell < 0) {
                    return super.onSingleTapConfirmed(e);
                } else if (CollageState.photoBitmaps.length > cell && CollageState.photoBitmaps[cell] == null) {
                    // Empty cell: bounce it, then ask the listener for an image.
                    if(shrinkAnimator.isRunning() || restoreAnimator.isRunning()  )
                        return false;

                    ImageView cellView = getImageView(cell);

                    // Fresh sets on each tap; the running checks above look only at the latest
                    // pair.
                    shrinkAnimator = new AnimatorSet();
                    restoreAnimator = new AnimatorSet();

                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(cellView, "scaleX", 0.7f);
                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(cellView, "scaleY", 0.7f);
                    ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(cellView, "scaleX", 1.0f);
                    ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(cellView, "scaleY", 1.0f);

                    shrinkAnimator.setDuration(fadeToZeroTime);
                    // Both sets start at once; the restore's start delay keeps it after the
                    // shrink.
                    shrinkAnimator.play(scaleDownX).with(scaleDownY);
                    shrinkAnimator.start();

                    restoreAnimator.play(scaleUpX).with(scaleUpY);
                    restoreAnimator.setStartDelay(fadeToNormalDelay);
                    restoreAnimator.setDuration(fadeToNormalTime);
                    restoreAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The replacement request fires only when the restore finishes; cell
                            // is captured as a final local.
                            listener.onReplaceImageRequested(cell);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    restoreAnimator.start();
                } else if (CollageState.photoBitmaps.length > cell) {
                    listener.onCollageItemLongClick(CollageLayout.this, cell, touchPoint);
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }


    abstract int findCellIndex(Point p);
    public abstract void replaceImage(Bitmap bitmap, int cell);

    /**
     * Does nothing here, and findHandleIndex returns -1 (no handle), so layouts without handles
     * need no overrides.
     */
    void moveHandle(MotionEvent event) {
    }

    int findHandleIndex(Point p) {
        return -1;
    }

    void dragHandle(MotionEvent event) {
    }

    public abstract ImageView getImageView(int position);

    public abstract int getImageListSize();

    public abstract List<SimpleImageView> getImageViews();

    public abstract void setLineThickness(float size);

    public abstract void setGridNumber(int number);

    public abstract void setShadowSize(float size);

    public abstract void setCornerRadius(float value);

    public void setCustomBackground(Bitmap bm){
        // Null clears the background layer.
        if(bm == null){
            backgroundLayer.setBackgroundDrawable(null);
        } else {
            backgroundLayer.setBackgroundDrawable(new BitmapDrawable(null, bm));
        }
    }

    public void setCustomBackground(Drawable drawable) {
        if (drawable == null) {
            backgroundLayer.setBackgroundDrawable(null);
        } else {
            backgroundLayer.setBackgroundDrawable(drawable);
        }
    }

    public void setCustomBackground(int value) {
        // value is an ARGB colour int.
        backgroundLayer.setBackgroundColor(value);
    }

    public void setCustomBackgroundImageId(int assetIndex){
    }

    /**
     * Returns whatever the layer now holds; after a colour set this is the drawable Android made
     * for that colour.
     */
    public Drawable getCustomBackground(){
        return backgroundLayer.getBackground();
    }

    public void setCustomBackgroundColorId(int colorIndex){
        // An out-of-range index changes nothing; a valid one also resets backgroundSource to -1.
        if(colorIndex >= 0 && colorIndex < CollageState.colorPalette.length){
            backgroundLayer.setBackgroundColor(CollageState.colorPalette[colorIndex]);
            CollageState.backgroundSource = -1;
        }
    }

    public void setCustomBorderId(int assetIndex){
        // A negative index clears the border and is still stored in borderIndex. If the asset
        // fails to open, the border and borderIndex stay as they were.
        if(assetIndex >= 0){
            // For example, index 3 loads images/frames/s_frame_3.png from the app assets.
            String path = "images/frames/s_frame_" + assetIndex + ".png";
            // try-with-resources closes the asset stream even when decoding fails.
            try (InputStream bitmapStream = getContext().getAssets().open(path)) {
                borderLayer.setBackgroundDrawable(Drawable.createFromStream(bitmapStream, null));
                CollageState.borderIndex = assetIndex;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            borderLayer.setBackgroundDrawable(null);
            CollageState.borderIndex = assetIndex;
        }
    }

    public Bitmap createCollageBitmap(int finalWidth, int finalHeight) {
        invalidate();
        // Needs a laid-out view, since a zero width or height makes the scale infinite. For
        // example, a 540 by 720 view exported at 1080 by 1440 scales by 2 on each axis; unequal
        // ratios stretch the image.
        float scaleX = (float)finalWidth / getWidth();
        float scaleY = (float)finalHeight / getHeight();
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1440 export needs about 6.2 MB.
        Bitmap bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scaleX, scaleY);
        draw(canvas);
        return bitmap;
    }


    /**
     * Implemented by the hosting Context, which is cast to this type in each constructor.
     */
    public interface CollageItemListener {
        /**
         * Called for a tap on a filled cell, with the tap position in this layout's coordinates.
         */
        void onCollageItemLongClick(View v, final int cellIndex, final Point p);
        void onReplaceImageRequested(final int cellIndex);
    }
}
