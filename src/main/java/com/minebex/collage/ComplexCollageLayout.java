/*
 * Lays out collages whose cells are arbitrary shapes rather than a plain grid. setGridNumber asks
 * CellShape for the shapes of the chosen layout and creates one ComplexImageView per shape inside
 * the container. It keeps the shape list and the view list in the same order, so a cell index
 * found by hit testing also selects its view. onTouchEvent routes touches: a handle hit enters
 * handle mode, and a cell hit forwards the event stream to that cell's view. Shadow size, line
 * thickness and the photo bitmaps live in CollageState, and each setter writes there before it
 * redraws the shadow or the cells.
 */
package com.minebex.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.util.BitmapLoader;
import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComplexCollageLayout extends CollageLayout {
	
	/**
	 * Table of every shape-layout drawable, 93 entries in all. thumbnailIds and coverIds pick
	 * entries by position, so inserting or removing an entry shifts what those indexes point to.
	 */
	private static final Integer[] gridDrawableIds= {R.drawable.complex_grid_101, R.drawable.complex_grid_102,
		R.drawable.complex_grid_103, R.drawable.complex_grid_104, R.drawable.complex_grid_105, R.drawable.complex_grid_106,
		R.drawable.complex_grid_107, R.drawable.complex_grid_108, R.drawable.complex_grid_109, R.drawable.complex_grid_110,
		R.drawable.complex_grid_111, R.drawable.complex_grid_112, R.drawable.complex_grid_113, R.drawable.complex_grid_114,
		R.drawable.complex_grid_201, R.drawable.complex_grid_202, R.drawable.complex_grid_203, R.drawable.complex_grid_204,
		R.drawable.complex_grid_205, R.drawable.complex_grid_206, R.drawable.complex_grid_207, R.drawable.complex_grid_208,
		R.drawable.complex_grid_209, R.drawable.complex_grid_210, R.drawable.complex_grid_211, R.drawable.complex_grid_212,
		R.drawable.complex_grid_213, R.drawable.complex_grid_214, R.drawable.complex_grid_215, R.drawable.complex_grid_216,
		R.drawable.complex_grid_217, R.drawable.complex_grid_218, R.drawable.complex_grid_219, R.drawable.complex_grid_220,
		R.drawable.complex_grid_221, R.drawable.complex_grid_222, R.drawable.complex_grid_301, R.drawable.complex_grid_302,
		R.drawable.complex_grid_303, R.drawable.complex_grid_304, R.drawable.complex_grid_305, R.drawable.complex_grid_306,
		R.drawable.complex_grid_308, R.drawable.complex_grid_309, R.drawable.complex_grid_310, R.drawable.complex_grid_311,
		R.drawable.complex_grid_312, R.drawable.complex_grid_313, R.drawable.complex_grid_314, R.drawable.complex_grid_315,
		R.drawable.complex_grid_316, R.drawable.complex_grid_317, R.drawable.complex_grid_318, R.drawable.complex_grid_319,
		R.drawable.complex_grid_320, R.drawable.complex_grid_321, R.drawable.complex_grid_322, R.drawable.complex_grid_323,
		R.drawable.complex_grid_324, R.drawable.complex_grid_325, R.drawable.complex_grid_326, R.drawable.complex_grid_401,
		R.drawable.complex_grid_402, R.drawable.complex_grid_403, R.drawable.complex_grid_404, R.drawable.complex_grid_405,
		R.drawable.complex_grid_406, R.drawable.complex_grid_407, R.drawable.complex_grid_408, R.drawable.complex_grid_409,
		R.drawable.complex_grid_410, R.drawable.complex_grid_411, R.drawable.complex_grid_412, R.drawable.complex_grid_413,
		R.drawable.complex_grid_501, R.drawable.complex_grid_502, R.drawable.complex_grid_503, R.drawable.complex_grid_504,
		R.drawable.complex_grid_505, R.drawable.complex_grid_506, R.drawable.complex_grid_507, R.drawable.complex_grid_508,
		R.drawable.complex_grid_509, R.drawable.complex_grid_510, R.drawable.complex_grid_511, R.drawable.complex_grid_512,
		R.drawable.complex_grid_513, 
		R.drawable.complex_grid_601, R.drawable.complex_grid_602,
		R.drawable.complex_grid_603, R.drawable.complex_grid_604, R.drawable.complex_grid_605, R.drawable.complex_grid_606 };
	
	/**
	 * One thumbnail per entry, taken by table position. Index 14 is complex_grid_201, 36 is
	 * complex_grid_301, 61 is complex_grid_401, 74 is complex_grid_501 and 87 is complex_grid_601,
	 * each the first entry of its hundreds group.
	 */
	public static final int[] thumbnailIds = {
			gridDrawableIds[0],
			gridDrawableIds[14],
			gridDrawableIds[36],
			gridDrawableIds[61],
			gridDrawableIds[74],
			gridDrawableIds[87],
			gridDrawableIds[76],
			gridDrawableIds[77],
			gridDrawableIds[77],
			gridDrawableIds[77],
			gridDrawableIds[77] };
	/**
	 * Cover resources chosen the same way. Index 92 is the last table entry, complex_grid_606.
	 */
	public static final int[] coverIds = {
			gridDrawableIds[14],
			gridDrawableIds[36],
			gridDrawableIds[61],
			gridDrawableIds[74],
			gridDrawableIds[92],
			gridDrawableIds[92],
			gridDrawableIds[92],
			gridDrawableIds[92],
			gridDrawableIds[92],
			gridDrawableIds[92],
			gridDrawableIds[92] };
	
	/**
	 * Boxed copy of the table, filled once by the static block below. It is created with the
	 * table's length as its capacity.
	 */
	public static final ArrayList<Integer> allGridDrawables = new ArrayList<Integer>(
			gridDrawableIds.length);
	
	/**
	 * Shapes of the current layout, null until setGridNumber runs. findCellIndex and
	 * getImageListSize treat null as no cells, while updateBackgroundShadow reads it whenever the
	 * shadow size is not zero.
	 */
	List<CellShape> cells = null;
	/**
	 * Cell views in the same order as cells, so index i in one list is index i in the other.
	 */
	List<ComplexImageView> cellViews = new ArrayList<ComplexImageView>();

	static {
		Collections.addAll(allGridDrawables, gridDrawableIds);
	}

	public ComplexCollageLayout(Context context) {
		super(context);
	}
	
	/**
	 * Rebuilds the shadow behind the collage from the cell shapes at a 200x200 size; a shadow size
	 * of 0 removes the background instead.
	 */
	void updateBackgroundShadow() {
		// A zero shadow size returns before cells is read.
		if (CollageState.shadowSize == 0) {
			backgroundView.setBackgroundDrawable(null);
			return;
		}
		// The silhouette is drawn at a fixed 200x200. Used as a background, the drawable is scaled
		// to the view's bounds.
		int maxSide = 200;
		RectF rect = new RectF(0,0,maxSide,maxSide);
		int width = CollageState.collageWidth;
		int height = CollageState.collageHeight;
		
		// If any cell has negative masks or paths, every cell is drawn onto its own scratch bitmap
		// first. That way a cell's drawing acts only on its own pixels before it is layered onto
		// the shared canvas.
		boolean wrapper = false;
		for (int i=0; i<cells.size(); i++) {
			if (cells.get(i).negativeMasks != null || cells.get(i).negativePaths != null) {
				wrapper = true;
				break;
			}
		}
		
		Bitmap bitmap = Bitmap.createBitmap(maxSide, maxSide, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint bkgPaint = new Paint();
		bkgPaint.setAntiAlias(true);
		// Each cell fills its shape in light gray with this paint, giving the silhouette the
		// shadow is made from.
		bkgPaint.setColor(Color.LTGRAY);
		bkgPaint.setStyle(android.graphics.Paint.Style.FILL);
		
		if (wrapper) {												
			for (int i=0; i<cells.size(); i++) {
	            Bitmap wrappedBitmap = Bitmap.createBitmap(maxSide, maxSide, Config.ARGB_8888);
	            Canvas wrappedCanvas = new Canvas(wrappedBitmap);																	    
	            CellShape cellItem = cells.get(i);
	    		cellItem.draw(wrappedCanvas, rect, bkgPaint);		    
	    		canvas.drawBitmap(wrappedBitmap, null, rect, bkgPaint);		    
	        }
		} else {
			for (int i=0; i<cells.size(); i++) {
				CellShape cellItem = cells.get(i);	    		
				cellItem.draw(canvas, rect, bkgPaint);
				}	    		
	    	}	    			     	
		// BitmapLoader.addShadow turns the silhouette into the shadow image, using
		// CollageState.shadowSize.
		Bitmap shadowBitmap = BitmapLoader.addShadow(bitmap, CollageState.shadowSize);
		backgroundView.setBackgroundDrawable(new BitmapDrawable(getResources(), shadowBitmap));
		                	
	}
	
	
	// touch modes: 0 = none, 3 = cell, 4 = handle
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// While a sticker is selected, the layout consumes every event without acting on it.
		if (CollageState.selectedSticker != null) {
			return true;
		}
		
		// Events the gesture detector consumes stop here, before any mode logic runs.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		int pointerCount = event.getPointerCount();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		// ACTION_POINTER_2_DOWN is ACTION_POINTER_DOWN for a second pointer (index 1 shifted into
		// the pointer-index bits), which event.getAction() does not mask out.
		case MotionEvent.ACTION_POINTER_2_DOWN:
			// A new touch clears sticker activation before hit testing.
			CollageState.deactivateAllStickers();
			// Two pointers start a cell gesture only when both land in the same cell. Otherwise
			// touchMode and touchIndex keep their previous values.
			if (pointerCount >= 2) {
				Point point1 = new Point((int)event.getX(0), (int)event.getY(0));
				Point point2 = new Point((int)event.getX(1), (int)event.getY(1));
				
				int index1 = findCellIndex(point1);
				int index2 = findCellIndex(point2);
				if (index1 >= 0 && index1 == index2)   
				{
					touchMode = 3;
					touchIndex = index1;					
				}
			} else {
				lastTouchX = (int)event.getX();
				lastTouchY = (int)event.getY();
				Point point = new Point(lastTouchX, lastTouchY);
				// Handles are tested before cells, so a handle lying over a cell wins.
				int index = findHandleIndex(point);
				if (index >= 0) {
					touchMode = 4;
					touchIndex = index;	
				} else {
					index = findCellIndex(point);
					if (index >= 0) {
						touchMode = 3;
						touchIndex = index;	
												
					} else {
						// A miss leaves mode 0 with touchIndex -1, so no view is addressed.
						touchMode = 0;
						touchIndex = index;	
												
					}
				}
			}
			// The down event is forwarded too, so the cell view can record its start point or
			// pinch distance.
			if (touchMode == 3) {
				cellViews.get(touchIndex).handleTouch(event);
			} else if (touchMode == 4) {
				moveHandle(event);
			}
			break;
		// Moves break out of the switch and reach the dispatch below, continuing whatever gesture
		// the down event chose.
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		// ACTION_POINTER_2_UP is ACTION_POINTER_UP for pointer index 1, by the same encoding.
		case MotionEvent.ACTION_POINTER_2_UP:
			// On release, cell mode forwards the up event and handle mode applies a last
			// dragHandle. The mode resets to 0 either way.
			if (touchMode == 3) {
				cellViews.get(touchIndex).handleTouch(event);
			} else if (touchMode == 4) {
				dragHandle(event);
			}
			touchMode = 0;
			return true;
		default:
			return true;
		}
		
		// Reached only by down and move events.
		if (touchMode == 3) {
			cellViews.get(touchIndex).handleTouch(event);
		} else if (touchMode == 4) {
			dragHandle(event);
		}
		
		// Stored for the next event of the same gesture.
		lastTouchX = (int)event.getX();
		lastTouchY = (int)event.getY();
		return true;
	}

	@Override
	int findCellIndex(Point point) {
		if (cells != null) {
			// Searches from the last cell back. Views are added in cell order and drawn in that
			// order, so where shapes overlap the cell drawn on top wins.
			for (int i=cells.size() - 1; i>-1; --i) {
				if (cells.get(i).containsPoint(point)) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void setGridNumber( int gridNumber )
	{
		CollageState.gridNumber = gridNumber;
		// A new layout replaces every view: the old views are removed, and one new view is made
		// per shape.
		cells = CellShape.createLayouts(gridNumber);
		container.removeAllViews();
		cellViews.clear();
		for (int i=0; i<cells.size(); ++i) {
			ComplexImageView imgView = new ComplexImageView(getContext());
			// CollageState.photoBitmaps must have at least cells.size() entries; a null entry shows the
			// background bitmap.
			imgView.setImageBitmap(CollageState.photoBitmaps[i]);
			imgView.setImageDescription(cells.get(i));
			
			cellViews.add(imgView);						
			container.addView(imgView);			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					 RelativeLayout.LayoutParams.MATCH_PARENT,
					 RelativeLayout.LayoutParams.MATCH_PARENT);
			
			// The tag records the cell index of the view.
			imgView.setTag(Integer.valueOf(i));
			imgView.setLayoutParams(params);
			
			
		}
		// The shadow depends on the shapes, so it is rebuilt for the new layout when a shadow is
		// set.
		if (CollageState.shadowSize > 0) {
			updateBackgroundShadow();
		}
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	
	@Override
	public void setCornerRadius(float radius)
	{ 
		// Not used by complex layouts.
	}
	
	@Override
	public void setShadowSize(float size)
	{
		CollageState.shadowSize = size;
		// updateBackgroundShadow also handles zero, where it clears the background.
		updateBackgroundShadow();
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	@Override
	public int getImageListSize() {
		
		return cells == null ? 0 : cells.size();
	}

	@Override
	
	public ImageView getImageView(int index) {
		// ArrayList.get throws IndexOutOfBoundsException for an index at or beyond the number of
		// cells.
		return cellViews.get(index);
	}
	
	@Override 
	public List<SimpleImageView> getImageViews()
	{
		// Complex layouts return null here rather than a SimpleImageView list.
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This calls the parent class's onTouchEvent, not the override above, so these events skip
		// the cell and handle routing.
		return super.onTouchEvent(event);
	}

	@Override
	public void setLineThickness(float thickness) {
		// The line thickness is stored, and each cell view then recomputes its bounds
		// and matrix.
		CollageState.lineThickness = thickness;
		if (CollageState.shadowSize > 0) {
			updateBackgroundShadow();
		}
		// Bounds are recomputed for every view before any view's matrix is invalidated.
		for (ComplexImageView v : cellViews) {
			v.updateBounds();
			v.postInvalidate(0, 0, getWidth(), getHeight());
		}
		for (ComplexImageView v : cellViews) {
			v.invalidateMatrix();
		}
	
	}

	@Override
	public void replaceImage( Bitmap bitmap, int gridPosition )
	{
		// Positions at or beyond the number of cells leave both CollageState.photoBitmaps and the
		// views unchanged.
		if (gridPosition < cellViews.size()) {
			CollageState.photoBitmaps[gridPosition] = bitmap;
			cellViews.get(gridPosition).setImageBitmap(bitmap);
		}
	}

	
}
