/*
 * Turns a template id into rectangular cell views: setGridNumber stores the id in the shared
 * CollageState, fetches the cells and both divider lists, creates one SimpleImageView per cell
 * from CollageState.photoBitmaps and calls placeCells to size them. A line thickness change
 * re-runs placeCells, while a corner radius change only redraws. Touches are hit-tested against
 * each view's layout params and the touched cell then receives the rest of the gesture; a selected
 * sticker and the gesture detector get the first say.
 */
package com.minebex.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collage layout of rectangular cells: GridCell gives each cell's neighbouring dividers and
 * GridCell2 the dividers' positions, for the 106 grid_* templates.
 */
public class SimpleCollageLayout extends CollageLayout {

    /**
     * Same order as GridCell.getLayoutCells; thumbnailIds and coverIds mark where each photo
     * count's templates start and end in it.
     */
    private static final Integer[] gridDrawableIds = {
            R.drawable.grid_101, R.drawable.grid_201, R.drawable.grid_202, R.drawable.grid_203, R.drawable.grid_204,
            R.drawable.grid_205, R.drawable.grid_206, R.drawable.grid_301, R.drawable.grid_302, R.drawable.grid_303,
            R.drawable.grid_304, R.drawable.grid_305, R.drawable.grid_306, R.drawable.grid_307, R.drawable.grid_308,
            R.drawable.grid_309, R.drawable.grid_310, R.drawable.grid_401, R.drawable.grid_402, R.drawable.grid_403,
            R.drawable.grid_404, R.drawable.grid_405, R.drawable.grid_406, R.drawable.grid_407, R.drawable.grid_408,
            R.drawable.grid_409, R.drawable.grid_501, R.drawable.grid_502, R.drawable.grid_503, R.drawable.grid_504,
            R.drawable.grid_505, R.drawable.grid_506, R.drawable.grid_507, R.drawable.grid_508, R.drawable.grid_509,
            R.drawable.grid_510, R.drawable.grid_511, R.drawable.grid_512, R.drawable.grid_513, R.drawable.grid_514,
            R.drawable.grid_515, R.drawable.grid_516, R.drawable.grid_517, R.drawable.grid_518, R.drawable.grid_519,
            R.drawable.grid_520, R.drawable.grid_521, R.drawable.grid_522, R.drawable.grid_601, R.drawable.grid_602,
            R.drawable.grid_603, R.drawable.grid_604, R.drawable.grid_605, R.drawable.grid_606, R.drawable.grid_607,
            R.drawable.grid_608, R.drawable.grid_609, R.drawable.grid_610, R.drawable.grid_701, R.drawable.grid_702,
            R.drawable.grid_703, R.drawable.grid_704, R.drawable.grid_705, R.drawable.grid_706, R.drawable.grid_708,
            R.drawable.grid_709, R.drawable.grid_710, R.drawable.grid_711, R.drawable.grid_712, R.drawable.grid_713,
            R.drawable.grid_714, R.drawable.grid_801, R.drawable.grid_802, R.drawable.grid_803, R.drawable.grid_804,
            R.drawable.grid_805, R.drawable.grid_806, R.drawable.grid_807, R.drawable.grid_808, R.drawable.grid_809,
            R.drawable.grid_810, R.drawable.grid_901, R.drawable.grid_902, R.drawable.grid_903, R.drawable.grid_904,
            R.drawable.grid_905, R.drawable.grid_906, R.drawable.grid_907, R.drawable.grid_908, R.drawable.grid_909,
            R.drawable.grid_1001, R.drawable.grid_1002, R.drawable.grid_1003, R.drawable.grid_1004, R.drawable.grid_1005,
            R.drawable.grid_1006, R.drawable.grid_1007, R.drawable.grid_1008, R.drawable.grid_1009, R.drawable.grid_1010,
            R.drawable.grid_1101, R.drawable.grid_1102, R.drawable.grid_1103, R.drawable.grid_1104, R.drawable.grid_1105,
            R.drawable.grid_1106 };

    /** The first template for 1..11 photos. */
    public static final int[] thumbnailIds = {R.drawable.grid_101, R.drawable.grid_201, R.drawable.grid_301,
            R.drawable.grid_401, R.drawable.grid_501, R.drawable.grid_601, R.drawable.grid_701, R.drawable.grid_801,
            R.drawable.grid_901, R.drawable.grid_1001, R.drawable.grid_1101};
    /** The template after the last one for 1..11 photos; the last two run to the end of the list. */
    public static final int[] coverIds = {R.drawable.grid_201, R.drawable.grid_301, R.drawable.grid_401,
            R.drawable.grid_501, R.drawable.grid_601, R.drawable.grid_701, R.drawable.grid_801, R.drawable.grid_901,
            R.drawable.grid_1001, R.drawable.grid_1101, R.drawable.grid_1106};

    /**
     * A modifiable copy in template order; new ArrayList copies the fixed-size Arrays.asList view,
     * so changing this list leaves gridDrawableIds alone.
     */
    public static final ArrayList<Integer> allGridDrawables = new ArrayList<>(Arrays.asList(gridDrawableIds));

    /** Stays null for an unknown template id (0 or -1 before any photo is chosen). */
    List<GridCell> cells = null;
    /**
     * Horizontal (true) and vertical (false) dividers of the current template; both are replaced
     * on every setGridNumber.
     */
    List<GridCell2> hDividers = new ArrayList<>();
    List<GridCell2> vDividers = new ArrayList<>();
    /**
     * Index i shows photoBitmaps[i] and matches cells index i, so the two lists must keep the same
     * order.
     */
    List<SimpleImageView> cellViews = new ArrayList<>();

    public SimpleCollageLayout(Context context) {
        super(context);
    }

    @Override
    public void setGridNumber(int gridNumber) {
        CollageState.gridNumber = gridNumber;
        // cells must be set before the loop, which counts it through getImageListSize; an unknown
        // id therefore gives no views at all.
        cells = GridCell.getLayoutCells(gridNumber);
        hDividers = GridCell2.getDividers(gridNumber, true);
        vDividers = GridCell2.getDividers(gridNumber, false);
        // Views are removed and the list cleared together so view index and cell index stay in
        // step across template changes.
        container.removeAllViews();
        cellViews.clear();
        for (int i = 0; i < getImageListSize(); ++i) {
            SimpleImageView imgView = new SimpleImageView(getContext());
            // photoBitmaps needs at least as many entries as the template has cells.
            imgView.setImageBitmap(CollageState.photoBitmaps[i]);
            imgView.setTag(Integer.valueOf(i));
            cellViews.add(imgView);
            container.addView(imgView);
        }
        placeCells();
    }

    /**
     * Sizes every cell view to its rectangle for the current line thickness and dividers.
     */
    void placeCells() {
        for (int i = 0; i < cellViews.size(); ++i) {
            // fitsWithin fills the cell's edges; the size below reads left/right and top/bottom as
            // insets from each side, so with collageWidth 1000, left 10 and right 505 the view is
            // 485 wide.
            GridCell cell = cells.get(i);
            cell.fitsWithin(CollageState.collageWidth, CollageState.collageHeight, CollageState.lineThickness, hDividers, vDividers);
            // Clamped at zero for when thick lines make the insets exceed the collage size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    Math.max(0, (int) (CollageState.collageWidth - cell.left - cell.right)),
                    Math.max(0, (int) (CollageState.collageHeight - cell.top - cell.bottom)));
            params.leftMargin = (int) cell.left;
            params.topMargin = (int) cell.top;
            cellViews.get(i).setLayoutParams(params);
        }
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    @Override
    int findCellIndex(Point point) {
        // Walks from the last view, the one drawn on top, so it wins where cells overlap; edges
        // are half-open, so a point on a shared edge belongs to the right or lower cell, and a
        // point in a gap between cells gives -1.
        for (int i = cellViews.size() - 1; i > -1; --i) {
            SimpleImageView v = cellViews.get(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (point.x >= params.leftMargin && point.x < params.leftMargin + params.width
                    && point.y >= params.topMargin && point.y < params.topMargin + params.height) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void replaceImage(Bitmap bitmap, int gridPosition) {
        // Positions beyond the current cells are ignored; the array is updated too so the photo
        // survives the next setGridNumber.
        if (gridPosition < cellViews.size()) {
            CollageState.photoBitmaps[gridPosition] = bitmap;
            cellViews.get(gridPosition).setImageBitmap(bitmap);
        }
    }

    @Override
    public ImageView getImageView(int index) {
        return cellViews.get(index);
    }

    @Override
    public int getImageListSize() {
        // 0 before any template is set, which keeps setGridNumber's loop from running.
        return cells == null ? 0 : cells.size();
    }

    @Override
    public List<SimpleImageView> getImageViews() {
        return cellViews;
    }

    @Override
    public void setLineThickness(float thickness) {
        CollageState.lineThickness = thickness;
        // Re-placing is needed because the insets depend on the thickness.
        placeCells();
    }

    @Override
    public void setShadowSize(float size) {
        // Only stored; nothing is redrawn or re-placed here.
        CollageState.shadowSize = size;
    }

    @Override
    public void setCornerRadius(float radius) {
        // The cell views round their corners by the stored radius.
        CollageState.cornerRadius = radius;
        // Invalidating is enough; nothing has to be laid out again.
        for (SimpleImageView v : cellViews) {
            v.invalidate();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Goes to the parent class's onTouchEvent, not the override below.
        return super.onTouchEvent(event);
    }

    /**
     * The cells do not take moves themselves (their onTouchEvent returns false), so the touched
     * cell is handed every event from here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a sticker is selected the layout swallows every touch without acting on it.
        if (CollageState.selectedSticker != null) {
            return true;
        }
        // Events the gesture detector consumes never reach the cells.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                CollageState.deactivateAllStickers();
                touchIndex = findCellIndex(new Point((int) event.getX(), (int) event.getY()));
                // 3 marks that touchIndex holds a cell; 0 that the touch began outside all cells,
                // so later events go nowhere.
                touchMode = touchIndex >= 0 ? 3 : 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end event is forwarded before the mode is reset so the cell sees its gesture
                // finish.
                if (touchMode == 3) {
                    cellViews.get(touchIndex).handleTouch(event);
                }
                touchMode = 0;
                // Returns early so the forward at the end does not deliver the event a second
                // time.
                return true;
            default:
                break;
        }
        // Down, move and pointer events reach the cell here, so it gets the full sequence from the
        // first down.
        if (touchMode == 3) {
            cellViews.get(touchIndex).handleTouch(event);
        }
        // Always true, so the layout keeps receiving the rest of the gesture.
        return true;
    }
}
