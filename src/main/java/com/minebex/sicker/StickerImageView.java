/*
 * A movable, scalable and rotatable overlay view for a collage container. It shows a bitmap
 * sticker from assets (mode 0) or draws text over an optional frame bitmap (mode 1). Constructors,
 * setText and setEmoji set centred layout params sized to the collage box, with a margin on each
 * side. onDraw paints the content and, while active, a border, a scale/rotate handle at
 * bottom-right and a delete handle at top-left. onTouchEvent chooses a touch mode on press by the
 * handle hit, sends moves to translate or resize, and removes the view on release over the delete
 * handle. Style setters only store values and invalidate, since onDraw reads them.
 */
package com.minebex.sicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.minebex.collage.CollageState;
import com.photoeditormaster.minebex.R;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("ResourceAsColor")
public class StickerImageView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Intended layout size in px, margins included; in mode 0 onDraw compares it with the real
     * view size.
     */
    public int width, height;
    /**
     * -1 from the bare constructor, 0 for a bitmap sticker, 1 for text; for other values onDraw
     * paints only the selection border and handles.
     */
    public int mode = -1;
    /**
     * Kept instead of the View alpha because setAlpha is overridden; onDraw applies it to the
     * content bitmap only.
     */
    float alpha = 1.0f;
    Typeface typeface = Typeface.create("System", Typeface.BOLD);
    int textColor = Color.WHITE;
    int shadowColor = Color.WHITE;
    /**
     * 0 turns the shadow pass off; otherwise the shadow is shifted up and left by 18 px per unit.
     */
    float shadowSize = 0;
    float textAlpha = 1.0f;
    float shadowAlpha = 1.0f;
    boolean responsive = true;
    boolean active = true;
    /**
     * Integer arithmetic from screenWidth; a 960 px wide screen gives a margin of 50 and a handle of 100,
     * the handle capped at 100.
     */
    int margin = 25 * CollageState.screenWidth / 480;
    int handleSize = Math.min(100, 50 * CollageState.screenWidth / 480);
    /**
     * 0 drags, 1 scales and rotates from the bottom-right handle, 2 means the press began on the
     * delete handle.
     */
    private int touchMode = 0;
    /**
     * posX/posY accumulate the view's position in the parent; downX/downY are the press point in
     * view-local coordinates.
     */
    private float downX = 0, downY = 0, posX = 0, posY = 0;
    private int fontNum = 0;
    private int textBackgroundIndex = 0;
    /**
     * Mirrors scaleX/scaleY; handle sizes are divided by it so they keep handleSize on screen.
     */
    private float scale = 1.0f;
    GestureDetector gestureDetector = null;
    /**
     * Set false by setEmoji, which turns off tap-to-edit and rotation in resize.
     */
    private boolean rotatable = true;
    Bitmap refreshBitmap, deleteBitmap;
    String text;
    Bitmap bitmap;

    /**
     * The number is used as an asset file name under sticker/, not looked up as a resource.
     */
    public StickerImageView(Context context, int resId) {
        super(context);

        this.mode = 0;

        String fileName = "sticker/" + resId + ".png";

        try (InputStream in = context.getAssets().open(fileName)) {
            this.bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException exception) {
            this.bitmap = null;
            exception.printStackTrace();
        }

        refreshBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.refresh);
        deleteBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.delete_forever);

        int w = this.bitmap.getWidth();
        int h = this.bitmap.getHeight();


        // Aspect-preserving fit into the collageWidth by collageHeight box; a 200x100 bitmap in 400x400 gets
        // scale 2, giving 400x200 plus margins.
        float fitScale = Math.min(CollageState.collageWidth / (float) w, CollageState.collageHeight / (float) h);

        // Margins sit outside the fitted image, so handles never cover it.
        width = margin * 2 + (int) (w * fitScale);
        height = margin * 2 + (int) (h * fitScale);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.width, this.height);

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(lp);

        // Stickers start at half size; the same value feeds setScaleX/setScaleY and the handle
        // maths.
        this.scale = 0.5f;

        // A ViewGroup skips onDraw unless this flag is cleared.
        this.setWillNotDraw(false);

        // The view is not laid out yet, so these read 0; a press re-reads the position with
        // getX/getY.
        this.posX = this.getLeft();
        this.posY = this.getTop();

        this.setScaleX(this.scale);
        this.setScaleY(this.scale);
    }

    /**
     * Leaves mode at -1 and text, bitmaps, layout and gesture detector unset.
     */
    public StickerImageView(Context context) {
        super(context);
    }

    /**
     * A frame asset that cannot be opened leaves bitmap null, and onDraw then draws only the text.
     */
    public StickerImageView(Context context, String text, int frameIndex) {
        super(context);
        this.mode = 1;

        String fileName = "frame/" + frameIndex + ".png";

        try (InputStream in = context.getAssets().open(fileName)) {
            this.bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException exception) {
            this.bitmap = null;
        }

        refreshBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.refresh);
        deleteBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.delete_forever);

        this.setWillNotDraw(false);

        // Sizes the view from the text measured in the default bold typeface.
        this.setText(text);

        // The detector sees each event before the drag code. The listener returns the superclass
        // result, false, so a double tap still reaches the code below. For a rotatable sticker,
        // either tap records it as selected and asks the activity to edit it.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if(rotatable) {
                    CollageState.selectedSticker = StickerImageView.this;
                    CollageState.activity.editSelectedSticker();
                }

                return super.onSingleTapConfirmed(event);
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if(rotatable) {
                    CollageState.selectedSticker = StickerImageView.this;
                    CollageState.activity.editSelectedSticker();
                }

                return super.onDoubleTap(event);
            }
        });
    }

    /**
     * 0 means the built-in bold system face; any other value indexes CollageState.fontFileNames
     * under the fonts/ asset folder.
     */
    public void setFont(int fontNum) {
        this.fontNum = fontNum;

        if (this.fontNum == 0) {
            this.typeface = Typeface.create("System", Typeface.BOLD);
        } else {
            this.typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + CollageState.fontFileNames[fontNum]);
        }

        // Re-measures the text, because its width and so the view size depend on the typeface.
        this.setText(this.text);
    }

    public int getFontNum() {
        return this.fontNum;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        // Invalidates the whole view, since the colour is only read in onDraw.
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public float getShadowAlpha() {
        return this.shadowAlpha;
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public float getShadowSize() {
        return this.shadowSize;
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public float getTextAlpha() {
        return this.textAlpha;
    }

    /**
     * Measures the text at size 100 and fits that 100 px tall box into the collage box.
     */
    public void setText(String text) {
        this.text = text;

        Paint paint = new Paint();
        paint.setTypeface(this.typeface);
        paint.setTextSize(100);

        float w = paint.measureText(text);
        float h = 100;

        // For a 500 px wide string in a 1000x400 collage, min(2, 4) = 2, so the text area is
        // 1000x200 before margins.
        float fitScale = Math.min(CollageState.collageWidth / w, CollageState.collageHeight / h);

        this.width = (int) (w * fitScale) + margin * 2;
        this.height = (int) (h * fitScale) + margin * 2;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.width, this.height);

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(lp);

        // Resets the tracked position with the new layout; a later press replaces it with
        // getX/getY.
        this.posX = this.getLeft();
        this.posY = this.getTop();

        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    /**
     * The view is sized to a fixed 30% of each collage dimension, not to the measured text.
     * rotatable goes false, so taps do not open the editor and the bottom-right handle only
     * scales.
     */
    public void setEmoji(String emoji) {
        this.rotatable = false;
        this.text = emoji;
        this.width = CollageState.collageWidth * 3 / 10;
        this.height = CollageState.collageHeight * 3 / 10;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.width, this.height);

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(lp);

        this.posX = this.getLeft();
        this.posY = this.getTop();

        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public String getText() {
        return this.text;
    }

    /**
     * Swaps only the frame bitmap; the layout size and text stay as they were.
     */
    public void setTextBackground(int frameIndex) {
        this.textBackgroundIndex = frameIndex;

        String fileName = "frame/" + frameIndex + ".png";

        try (InputStream in = this.getContext().getAssets().open(fileName)) {
            this.bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException exception) {
            this.bitmap = null;
        }

        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public int getTextBackground() {
        return textBackgroundIndex;
    }

    /**
     * Overrides View.setAlpha, so the view's own alpha is untouched and only the content bitmap
     * fades.
     */
    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public float getMyAlpha() {
        return this.alpha;
    }

    /**
     * Activating brings this sticker to the front of the container; onDraw shows the border and
     * handles only while active.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (this.active)
            CollageState.stickerContainer.bringChildToFront(this);
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    /**
     * Turning input off also deactivates the sticker, hiding its handles.
     */
    public void setIsResponse(boolean responsive) {
        this.responsive = responsive;
        if (!this.responsive) {
            this.setActive(false);
        }
    }

    /**
     * Scales width and height by one factor so they fit the real view size; 400x200 in a 300x300
     * view gives min(0.75, 1.5) = 0.75, so 300x150. The new params drop the CENTER_IN_PARENT rule.
     */
    void fitToParent() {
        float fitScale = Math.min(getWidth() / (float) this.width, getHeight() / (float) this.height);

        this.width = (int) (this.width * fitScale);
        this.height = (int) (this.height * fitScale);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.width, this.height);

        this.setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha((int) (this.alpha * 255));

        float cw = getWidth(), ch = getHeight();

        if (this.mode == 0) {
            // When the real aspect differs from the stored one, this frame is skipped and the view
            // is re-fitted; the new layout params cause another layout and draw.
            if (cw / this.width != ch / this.height) {
                this.fitToParent();
                return;
            }

            if (this.bitmap != null) {
                canvas.drawBitmap(this.bitmap, new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), new RectF(this.margin, this.margin, cw - this.margin, ch - this.margin), paint);
            }
        } else if (this.mode == 1) {
            if (this.bitmap != null) {
                canvas.drawBitmap(this.bitmap, new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), new RectF(this.margin, this.margin, cw - this.margin, ch - this.margin), paint);
            }

            // Text height is 60% of the inner height; the baseline sits at two-thirds height minus
            // half a margin, and the centre is at 0.45 of the width.
            float size = (this.getHeight() - margin * 2) * 0.6f;

            paint.setTypeface(this.typeface);
            paint.setTextSize(size);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);


            if (this.text != null && this.text.length() > 0) {
                if (this.shadowSize != 0) {
                    paint.setColor(this.shadowColor);
                    // setColor also replaces the alpha, so each alpha is set after its colour.
                    paint.setAlpha((int) (255 * this.shadowAlpha));
                    canvas.drawText(this.text, cw / 2 * 0.9f - this.shadowSize * 18, ch * 2/3f - this.margin / 2 - this.shadowSize * 18, paint);
                }
                paint.setColor(this.textColor);
                paint.setAlpha((int) (255 * this.textAlpha));
                canvas.drawText(this.text, cw / 2 * 0.9f, ch * 2/3f - this.margin / 2, paint);
            }
        }

        // The border and handles are always drawn fully opaque.
        paint.setAlpha(255);

        if (this.active) {
            paint.setColor(0xFF616161);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            canvas.drawRoundRect(new RectF(this.margin, this.margin, cw - this.margin, ch - this.margin), 5, 5, paint);

            // Handles are handleSize / scale px inside the view, so they appear handleSize px on
            // screen; with handleSize 100 and scale 0.5 each is 200 px.
            canvas.drawBitmap(this.refreshBitmap, new Rect(0, 0, this.refreshBitmap.getWidth(), this.refreshBitmap.getHeight()), new RectF(getWidth() - this.handleSize / this.scale, getHeight() - this.handleSize / this.scale, getWidth(), getHeight()), paint);
            canvas.drawBitmap(this.deleteBitmap, new Rect(0, 0, this.deleteBitmap.getWidth(), this.deleteBitmap.getHeight()), new RectF(0, 0, this.handleSize / this.scale, this.handleSize / this.scale), paint);
        }
    }

    /**
     * Calls RelativeLayout's own onTouchEvent, bypassing the override below.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-responsive sticker passes every event on to the views beneath it.
        if (!this.responsive) {
            return false;
        }

        if (this.gestureDetector != null) {
            if (this.gestureDetector.onTouchEvent(event))
                return true;
        }

        float curX, curY;

        curX = event.getX();
        curY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                CollageState.deactivateAllStickers();
                // The hit test uses the same unscaled handle bounds that onDraw uses.
                if (event.getX() < this.handleSize / this.scale && event.getY() < this.handleSize / this.scale)
                    this.touchMode = 2;
                else if (event.getX() > getWidth() - this.handleSize / this.scale && event.getY() > getHeight() - this.handleSize / this.scale)
                    this.touchMode = 1;
                else
                    this.touchMode = 0;
                // getX/getY include earlier drag translation, unlike getLeft/getTop.
                this.posX = this.getX();
                this.posY = this.getY();
                this.downX = curX;
                this.downY = curY;
                this.setActive(true);
                // falls through to the move handling

            case MotionEvent.ACTION_MOVE:
                // On the press itself the current point equals the down point, so translate moves
                // nothing and resize sees equal distances.
                if (this.touchMode == 0) {
                    translate(curX, curY);
                } else if (this.touchMode == 1) {
                    resize(curX, curY);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                if (this.touchMode == 0) {
                    translate(curX, curY);
                } else if (this.touchMode == 1) {
                    resize(curX, curY);
                } else if (this.touchMode == 2) {
                    // Deletes only if the release is still inside the delete handle, so sliding
                    // off cancels.
                    if (event.getX() < this.handleSize / this.scale && event.getY() < this.handleSize / this.scale)
                        CollageState.stickerContainer.removeView(this);
                }
                break;

        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Event coordinates are local to the scaled, rotated view. The local delta is multiplied by
     * scale and rotated by the view's rotation to give parent movement. With scale 0.5 and
     * rotation 90, a local move of +10 in x gives vX 5, so dX 0 and dY 5. As the view follows the
     * finger, the finger keeps returning near downX/downY, so each event adds only the newest
     * step.
     */
    void translate(float curX, float curY) {
        float vX, vY;
        float dX, dY;

        vX = (curX - this.downX) * this.scale;
        vY = (curY - this.downY) * this.scale;

        dX = vX * (float) Math.cos(Math.PI * this.getRotation() / 180.0) - vY * (float) Math.sin(Math.PI * this.getRotation() / 180.0); // x in global
        dY = vX * (float) Math.sin(Math.PI * this.getRotation() / 180.0) + vY * (float) Math.cos(Math.PI * this.getRotation() / 180.0); // y in global

        this.posX += dX;
        this.posY += dY;

        this.setX(posX);
        this.setY(posY);
    }

    void resize(float curX, float curY) {
        // The centre comes from the stored size with integer division; it is the default pivot for
        // scale and rotation.
        float centerX = this.width / 2;
        float centerY = this.height / 2;

        float prevDist = (float) Math.sqrt((this.downX - centerX) * (this.downX - centerX) + (this.downY - centerY) * (this.downY - centerY));
        float curDist = (float) Math.sqrt((curX - centerX) * (curX - centerX) + (curY - centerY) * (curY - centerY));

        // A press exactly at the centre gives no distance ratio, so it is ignored.
        if (prevDist == 0) return;

        // The new scale is the current scale times the distance ratio; scale 0.5 with distances
        // 100 then 120 gives 0.6, clamped to 0.01–3.1.
        this.scale = this.getScaleX() * curDist / prevDist;
        this.scale = Math.min(3.1f, Math.max(this.scale, 0.01f));

        this.setScaleX(this.scale);
        this.setScaleY(this.scale);

        if (this.rotatable) {
            // Angles are taken about the centre, the rotation pivot; their difference in degrees
            // is added to the current rotation.
            double prevAngle = Math.atan2(this.downY - centerY, this.downX - centerX);
            double curAngle = Math.atan2(curY - centerY, curX - centerX);

            // The angle change about the centre, in degrees, is added to the current rotation.
            this.setRotation((float) (this.getRotation() + (curAngle - prevAngle) * 180 / Math.PI));
        }

        // Redraws so the handles are resized for the new scale.
        this.invalidate();
    }
}
