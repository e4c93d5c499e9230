/*
 * Shows one photo clipped to a cell shape, with pan and pinch zoom bounded by the shape's bounding
 * box. setFrame and updateBounds derive boundWidth, boundHeight and the crop offsets from the
 * cell's computed bounds, and setFrame also builds the first cover-fit matrix. scaleAt, zoomAt and
 * clampMatrix then keep the image covering that box. onDraw paints the shape as a mask in an
 * offscreen layer and draws the image through it with SRC_IN. Without a shape, drawing and touch
 * keep the base class's rectangular behaviour.
 */
package com.minebex.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ComplexImageView extends CollageImageView {
	/**
	 * Top and left of the cell's bounds in view pixels. clampMatrix keeps the image's edges from
	 * moving inside them.
	 */
	private int cropTop;
	private int cropLeft;
	/**
	 * Shape that masks drawing and limits panning. Null keeps the base rectangular behaviour.
	 */
	public CellShape cell = null;	    
    
    public ComplexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ComplexImageView(Context context) {
        super(context);
    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0,0,this.getWidth(),this.getHeight());
        Drawable drawable = this.getDrawable();
        if (cell != null) {
            
            // The drawable is cast to BitmapDrawable, which setImageBitmap supplies. Its own paint
            // draws both the mask and the image, so the xfermode set on it reaches super.onDraw.
            Paint bkgPaint = ((BitmapDrawable)drawable).getPaint();
            //need to draw in a different layer, so we can apply mask
            int saveCount = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);            
            bkgPaint.setAntiAlias(true);
            canvas.drawARGB (0, 0, 0, 0);
            // The mask colour needs only full alpha. SRC_IN then keeps image pixels where the mask
            // is opaque and drops the rest.
            bkgPaint.setColor(0xff777777);
            cell.draw(canvas, rect, bkgPaint);
            Xfermode oldXfermode = bkgPaint.getXfermode();
            bkgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);
            // The paint belongs to the drawable and is reused on the next draw, so its xfermode is
            // put back.
            bkgPaint.setXfermode(oldXfermode);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }
    
    public void setImageDescription(CellShape description) {
        this.cell = description;
        this.invalidate();
    }

	@Override
	public void setImageBitmap(Bitmap bm) {	
		// A null bitmap shows CollageState.emptyCellBitmap and clears hasImage. That turns off
		// touch handling and makes setFrame rebuild the fit on every frame.
		hasImage = true;
		if (bm == null) {
			hasImage = false;
			bm = CollageState.emptyCellBitmap;
		}
		super.setImageBitmap(bm);
		// A fitScale of -1 marks the fit as not computed, so the next setFrame rebuilds the fit
		// matrix.
		fitScale = -1;
		resetMatrix();
	}
	
	public void updateBounds() {
		int left = getLeft();
		int top = getTop();
		int right = getRight();
		int bottom = getBottom();

		
		// The bounds are the view size capped by the size of the shape's bounding box.
		if (cell != null) {
			boundWidth = Math.min((right - left), (int) (cell
					.computeBounds().right - cell.computeBounds().left));
			boundHeight = Math.min((bottom - top), (int) (cell
					.computeBounds().bottom - cell.computeBounds().top));
			cropTop = (int) cell.computeBounds().top;
			cropLeft = (int) cell.computeBounds().left;
		} else {
			cropTop = 0;
			cropLeft = 0;
			boundWidth = right - left;
			boundHeight = bottom - top;
		}

		// minScale is the smallest scale at which the image covers both sides. For example, a
		// 400x200 image in a 200x200 box gives 0.5 by width, but 0.5*200=100 is under 200, so
		// height wins with 1.0.
		minScale = (float) boundWidth / imageWidth;
		if (minScale * imageHeight < boundHeight) {
			minScale = (float) boundHeight / imageHeight;
		}		
	}
	
	
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		int left = l;
		int top = t;
		int right = r;
		int bottom = b;
		
		if (cell != null) {
			boundWidth = Math.min((right - left), (int) (cell
					.computeBounds().right - cell.computeBounds().left));
			boundHeight = Math.min((bottom - top), (int) (cell
					.computeBounds().bottom - cell.computeBounds().top));
			cropTop = (int) cell.computeBounds().top;
			cropLeft = (int) cell.computeBounds().left;
		} else {
			cropTop = 0;
			cropLeft = 0;
			
			boundWidth = right - left;
			boundHeight = bottom - top;
		}
		
		

		// With an image, the fit is computed once (fitScale below 0), and later frames only update
		// minScale, keeping the user's pan and zoom.
		if (hasImage ) {
			if (fitScale < 0) {
				matrix.reset();
				fitScale = (float )boundWidth / imageWidth;
				int tx;
				int ty;
				// Scale to cover: take the width ratio, and switch to the height ratio if the
				// image would come out too short. For a 300x600 image in a 150x200 box, width
				// gives 0.5, and 600*0.5=300 is at least 200, so 0.5 stands.
				if(fitScale*imageHeight < boundHeight) {
					fitScale = (float)boundHeight / imageHeight;
					matrix.postScale(fitScale, fitScale);
					tx = (right - boundWidth) / 2;
					ty = 0;
				} else {
					matrix.postScale(fitScale, fitScale);
					tx = 0;
					ty = (bottom - boundHeight) / 2;
				}
				matrix.postTranslate(tx, ty);
				
				setImageMatrix(matrix);
				minScale = fitScale;
				// scaleAt(1) only applies the minScale limit, here and in the image-less branch
				// below.
				scaleAt(1.0f, boundWidth / 2, boundHeight / 2);
				// clampMatrix then moves the image back over the crop box.
				clampMatrix();
				
			} else {
				minScale = (float) boundWidth / imageWidth;
				if (minScale * imageHeight < boundHeight) {
					minScale = (float) boundHeight / imageHeight;
				}	
				
			}
		} else {
			// With no image, the fit is rebuilt on every frame, the same way as above.
			matrix.reset();
			fitScale = (float )boundWidth / imageWidth;
			int tx;
			int ty;
			if(fitScale * imageHeight < boundHeight) {
				fitScale = (float)boundHeight / imageHeight;
				matrix.postScale(fitScale, fitScale);
				tx = (right - boundWidth) / 2;
				ty = 0;
			} else {
				matrix.postScale(fitScale, fitScale);
				tx = 0;
				ty = (bottom - boundHeight) / 2;
			}
			matrix.postTranslate(tx, ty);
			setImageMatrix(matrix);
			minScale = fitScale;
			scaleAt(1.0f, boundWidth / 2, boundHeight / 2);
			clampMatrix();
		
		}
		
		
		// The bounds and matrix are updated before the base class applies the new frame.
		return super.setFrame(l, t, r, b);
	}

	@Override 
	public void zoomAt(float delta, int centerX, int centerY)
	{
		float originalScale = getScale();
		// delta is clamped so the resulting scale stays within minScale and 100. At scale 2 with
		// minScale 1, a delta of 0.25 becomes 0.5.
		if (originalScale * delta < minScale) {
			delta = minScale / originalScale;
		}
		if (delta >= 1.0f && originalScale * delta > 100.0f) {
			delta = 100.0f / originalScale;
		}
		
		matrix.postScale(delta, delta);
		// The first shift offsets growth about the box origin by half the size change. The next
		// two shift by the distance from the box centre to (centerX, centerY), scaled by delta.
		matrix.postTranslate(- ((boundWidth * delta) - boundWidth) / 2.0f, -((boundHeight * delta) - boundHeight) / 2.0f);
		matrix.postTranslate(-(centerX - boundWidth / 2) * delta, 0);
		matrix.postTranslate(0, -(centerY - boundHeight / 2) * delta);
		setImageMatrix(matrix);
	}
	
	@Override 
	public void scaleAt(float scaleAmount, int centerX, int centerY)
	{
		float originalScale = getScale();
		if (originalScale * scaleAmount < minScale) {
			scaleAmount = minScale / originalScale;
		}
		if (scaleAmount >= 1.0f && originalScale * scaleAmount > 100.0f) {
			scaleAmount = 100.0f / originalScale;
		}
		
		// Unlike zoomAt, there is no half-size correction. Only the point's offset from the box
		// centre, scaled, is subtracted, so with the centre as the point the image scales about
		// the matrix origin.
		matrix.postScale(scaleAmount, scaleAmount);
		matrix.postTranslate(-(centerX - boundWidth / 2) * scaleAmount, 0);
		matrix.postTranslate(0, -(centerY - boundHeight / 2) * scaleAmount);

		setImageMatrix(matrix);
		
	}
		
	
	@Override
	public void clampMatrix() {
		// Size of the rendered image at the current scale.
		int width = (int) (imageWidth * getScale());
		int height = (int) (imageHeight * getScale());

		// The first four checks keep each translation between crop - (size - bound) and crop, so
		// no gap opens in the crop box. For example, cropLeft 0, width 300 and boundWidth 200 keep
		// tx within -100 to 0.
		if (getTranslateX() < (cropLeft - (width - boundWidth))) {
			matrix.postTranslate(cropLeft - (getTranslateX() + width - boundWidth), 0);
		}
		if (getTranslateX() > cropLeft) {
			matrix.postTranslate(cropLeft - getTranslateX(), 0);
		}
		if (getTranslateY() < (cropTop - (height - boundHeight))) {
			matrix.postTranslate(0, cropTop - (getTranslateY() + height - boundHeight));
		}
		if (getTranslateY() > cropTop) {
			matrix.postTranslate(0, cropTop - getTranslateY());
		}
		// An image smaller than the box is then centred by moving it half the shortfall.
		if (width < boundWidth) {
			matrix.postTranslate((boundWidth -  width) / 2, 0);
		}
		if (height < boundHeight) {
			matrix.postTranslate(0, (boundHeight - height) / 2);
		}
		
		setImageMatrix(matrix);
	}
	
	
	@Override
	public void handleTouch( MotionEvent event )
	{    
		// A cell showing the empty bitmap ignores touch.
		if (!hasImage) {
			return;
		}        
		// A cell without a shape is a rectangle: it keeps the base handling, which also drags it
		// onto another cell to swap.
		if (cell == null) {
			super.handleTouch(event);
			return;
		}
        final int pointerCount = event.getPointerCount();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_2_DOWN:
            // A second pointer starts a pinch from the current finger distance.
            if (pointerCount >= 2) {
                pinchDistance = distanceBetween(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                pinching = true;
                moved = true;
            } else {
                lastTouchX = (int)event.getX();
                lastTouchY = (int)event.getY();
                
            }
            break;
        // Moves break out to the pan and zoom code below.
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_POINTER_2_UP:
            // Pinching ends once at most one pointer is left; the lifting pointer is still
            // counted, so that is a count of two.
            if (event.getPointerCount() <= 2) {
                pinching = false;
            }
            return;
        default:
            return;
        }
        if (pointerCount >= 2 && pinching) {
            float distance = distanceBetween(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
            // The pinch change divided by getZoomFactor becomes a squared scale factor. A 10-pixel
            // spread with a zoom factor of 100 gives diff 0.1 and a scale of 1.21.
            float diff = (distance - pinchDistance) / getZoomFactor();
            pinchDistance = distance;
            
            float delta = 1 + diff;
            
            scaleAt(delta * delta, boundWidth / 2, boundHeight / 2);
            
            moved = true;
            clampMatrix();
        } else if (!pinching) {
        	// Panning moves the image by the finger's change since the last event. A finger going
        	// from x 100 to 90 gives tx 10 and moves the image left by 10, then clampMatrix pulls
        	// it back within the crop box.
        	int tx = lastTouchX - (int)event.getX();
        	int ty = lastTouchY - (int)event.getY();
        	lastTouchX = (int)event.getX();
        	lastTouchY = (int)event.getY();
            
        	matrix.postTranslate(-tx, -ty);
        	clampMatrix();
        }
	}
}
