/*
 * Describes collage layouts as lists of cells, and turns each cell's four edge codes into pixel
 * insets for a given container size. An edge code is a divider index, the container edge, or a
 * fixed inset. getLayoutCells maps a drawable id to a fresh list of cells. The caller then runs
 * fitsWithin on each cell with the container size, a margin fraction and two divider lists whose
 * ratio fields place the edges. fitsWithin writes the four insets into the cell's public float
 * fields and reports whether any room is left, so those fields only hold real values after it has
 * run. When the same divider lists are passed for every cell of a layout, cells naming the same
 * index move together as that ratio changes.
 */
package com.minebex.collage;

import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.List;

/* Represents a single container in the grid */
public class GridCell {
    /**
     * Edge codes exactly as passed to the constructor. Left and right index into hDividers, while
     * top and bottom index into vDividers. Nothing here checks them against list sizes.
     */
    public int leftNeighbor, topNeighbor, rightNeighbor, bottomNeighbor;
    /**
     * Insets in pixels written by fitsWithin. Left and top are measured from the left and top
     * edges, but right and bottom are measured inward from the right and bottom edges, so the
     * drawn box runs from (left, top) to (width - right, height - bottom). They stay 0 until
     * fitsWithin runs, and each call overwrites them.
     */
    public float left, right, top, bottom;

    /**
     * Stores the four codes in the order left, top, right, bottom; despite the parameter names
     * they are codes, not positions. No range check is done, so a divider index beyond the list
     * size only fails later, when fitsWithin calls List.get and gets an IndexOutOfBoundsException.
     */
    public GridCell(int left, int top, int right, int bottom) {
        this.leftNeighbor = left;
        this.topNeighbor = top;
        this.rightNeighbor = right;
        this.bottomNeighbor = bottom;
    }

    /**
     * See if this grid cell, given the specified layout, fits within the container size
     */
    public Boolean fitsWithin(float width, float height, float margin, List<GridCell2> hDividers, List<GridCell2> vDividers) {

        //fit within margins
        float margins = margin * Math.max(width, height);

        //set grid positions
        // a neighbor >= 0 is a divider index, -1 is the outer edge, lower values push the edge inward by 5% steps
        if (topNeighbor >= 0) {
            // A cell below a divider starts half a margin past the divider line, and the cell
            // above adds the other half to its bottom inset, so the gap between them equals
            // margins. Height 800, ratio 0.5 and margins 20 give top = 410.
            top = (height * vDividers.get(topNeighbor).ratio + (margins / 2));
        } else if (topNeighbor == (-1)) {
            // The outer gap is a full margins, the same width as the two half margins that meet at
            // an inner divider, so outer and inner gaps match.
            top = margins;
        } else {
            // Reached only for codes below -1. Height 1000, margins 20 and topNeighbor -4 give top
            // = 20 - 50 * -4 = 220, an extra 20% of the height. A code of -2 adds 10% and -6 adds
            // 30%.
            top = margins - (height * 0.05F) * topNeighbor;
        }

        // Bottom is a distance from the bottom edge, so the ratio is flipped with 1 - ratio.
        // Height 800, ratio 0.5 and margins 20 give bottom = 410, so a cell above with an outer
        // top runs from 20 down to 390, 20 pixels short of the lower cell's 410.
        if (bottomNeighbor >= 0) {
            bottom = (height * (1 - vDividers.get(bottomNeighbor).ratio) + (margins / 2));
        } else if (bottomNeighbor == (-1)) {
            bottom = margins;
        } else {
            // Same 5% step as the top case, measured up from the bottom edge.
            bottom = margins - (height * 0.05F) * bottomNeighbor;
        }

        // Horizontal edges only ever read hDividers and scale by width, so vDividers never affects
        // a cell's left or right inset.
        if (leftNeighbor >= 0) {
            // The horizontal counterpart of the top divider case, scaled by the width and read
            // from hDividers.
            left = (width * hDividers.get(leftNeighbor).ratio + (margins / 2));
        } else if (leftNeighbor == (-1)) {
            left = margins;
        } else {
            // Width 1000, margins 20 and leftNeighbor -3 give left = 20 + 150 = 170, an inset of
            // 15% of the width.
            left = margins - width * 0.05F * leftNeighbor;
        }

        if (rightNeighbor >= 0) {
            // Mirror of the bottom case: the right inset counts from the right edge, hence 1 -
            // ratio. Width 1000, ratio 0.5 and margins 20 give right = 510.
            right = (width * (1 - hDividers.get(rightNeighbor).ratio) + (margins / 2));
        } else if (rightNeighbor == (-1)) {
            right = margins;
        } else {
            // Same step rule from the right edge. Width 1000, margins 20 and code -11 give right =
            // 570; with the same left inset the free width is 1000 - 1140 = -140, so the cell does
            // not fit.
            right = margins - width * 0.05F * rightNeighbor;
        }

        // Room left between the two insets on each axis. Width 1000, left 20 and right 510 give
        // freeWidth 470.
        float freeWidth = width - left - right;
        float freeHeight = height - top - bottom;
        // Zero free space still counts as fitting. The insets stay stored even when the result is
        // false, so a caller that reads them must check the result first.
        return (!(freeWidth < 0) && !(freeHeight < 0));
    }

    /**
     * Maps a layout drawable resource id to its cells, in list order, one entry per photo slot.
     * Divider indices in each entry refer to the hDividers and vDividers lists that fitsWithin
     * receives later, so those lists must hold at least highest index + 1 dividers. Returns a new list on
     * each call, and returns null for an id not listed below.
     */
    public static List<GridCell> getLayoutCells(int layout) {
        // A fresh list of new cells is built on each call, so the insets fitsWithin writes into
        // one caller's cells never leak into a later call.
        List<GridCell> gridInfo = new ArrayList<GridCell>();
        // Within each case, the order of add calls is the only link between a cell and its index
        // in the returned list, and several cases do not add cells in reading order.
        switch (layout) {
            case R.drawable.grid_101:
                // One cell with every edge on the outer margin, covering the container minus
                // margins on all four sides. No divider is read, so both lists may be empty.
                gridInfo.add(new GridCell(-1, -1, -1, -1));
                break;


            case R.drawable.grid_201:
                // Left and right halves split at hDividers 0. One cell takes it as its right edge
                // and the other as its left edge, so changing that ratio resizes both.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, -1));
                break;
            case R.drawable.grid_202:
                // The same split turned on its side: vDividers 0 is the bottom of the upper cell
                // and the top of the lower one.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, -1));
                break;
            case R.drawable.grid_203:
                // Side-by-side pair with top and bottom codes -4, putting each edge 20% of the
                // height inside the margin. Height 1000 and margins 20 give top = bottom = 220, a
                // band from 220 to 780.
                gridInfo.add(new GridCell(-1, -4, 0, -4));
                gridInfo.add(new GridCell(0, -4, -1, -4));
                break;
            case R.drawable.grid_204:
                // Stacked pair inset 20% of the width on both sides, the rotated form of the
                // banded pair.
                gridInfo.add(new GridCell(-4, -1, -4, 0));
                gridInfo.add(new GridCell(-4, 0, -4, -1));
                break;
            case R.drawable.grid_205:
                // Staggered pair: the left cell is inset 10% at the top and 30% at the bottom, the
                // right cell the reverse. With height 1000 and margins 0, the left cell spans 100
                // to 700 and the right one 300 to 900.
                gridInfo.add(new GridCell(-1, -2, 0, -6));
                gridInfo.add(new GridCell(0, -6, -1, -2));
                break;
            case R.drawable.grid_206:
                // Stacked counterpart: the upper cell is inset 30% from the left and 10% from the
                // right, the lower one 10% and 30%, which shifts them apart sideways.
                gridInfo.add(new GridCell(-6, -1, -2, 0));
                gridInfo.add(new GridCell(-2, 0, -6, -1));
                break;


            case R.drawable.grid_301:
                // Left column split at vDividers 0 into two cells, both ending at hDividers 0. The
                // right cell runs the full height from that same divider.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, -1));
                break;
            case R.drawable.grid_302:
                // Full-height cell on the left, with the right column split at vDividers 0.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(0, 0, -1, -1));
                break;
            case R.drawable.grid_303:
                // Full-width top cell over a bottom row split at hDividers 0, so both lists need
                // index 0.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, 0, -1, -1));
                break;
            case R.drawable.grid_304:
                // Top row split at hDividers 0 above a full-width bottom cell.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, -1));
                break;
            case R.drawable.grid_305:
                // The middle cell's free width works out to width * (ratio1 - ratio0) - margins,
                // so it fits only when divider 1 lies right of divider 0 by at least the margin.
                // Width 1000, ratios 0.3 and 0.6 and margins 20 give 310 + 410 of insets and 280
                // free.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                // The middle cell lies between dividers 0 and 1, so hDividers needs at least two
                // entries for this layout.
                gridInfo.add(new GridCell(0, -1, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, -1));
                break;
            case R.drawable.grid_306:
                // Three rows stacked through vDividers 0 and 1. The middle row fits only when
                // ratio1 exceeds ratio0 by at least margins / height.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, -1, -1));
                break;
            case R.drawable.grid_307:
                // Three columns, each inset 20% of the height at top and bottom like the banded
                // pair.
                gridInfo.add(new GridCell(-1, -4, 0, -4));
                gridInfo.add(new GridCell(0, -4, 1, -4));
                gridInfo.add(new GridCell(1, -4, -1, -4));
                break;
            case R.drawable.grid_308:
                // Three rows, each inset 20% of the width on both sides.
                gridInfo.add(new GridCell(-4, -1, -4, 0));
                gridInfo.add(new GridCell(-4, 0, -4, 1));
                gridInfo.add(new GridCell(-4, 1, -4, -1));
                break;
            case R.drawable.grid_309:
                // Cascade: the left cell is inset 15% at the bottom, the middle one 10% at both
                // ends, and the right one 15% at the top. Height 1000 and margins 0 give spans of
                // 0 to 850, 100 to 900 and 150 to 1000.
                gridInfo.add(new GridCell(-1, -1, 0, -3));
                gridInfo.add(new GridCell(0, -2, 1, -2));
                gridInfo.add(new GridCell(1, -3, -1, -1));
                break;
            case R.drawable.grid_310:
                // Row form of the cascade: the same 15%, 10% and 15% insets applied at the sides,
                // so the top row is flush left and the bottom row is flush right.
                gridInfo.add(new GridCell(-1, -1, -3, 0));
                gridInfo.add(new GridCell(-2, 0, -2, 1));
                gridInfo.add(new GridCell(-3, 1, -1, -1));
                break;

            case R.drawable.grid_401:
                // Four columns chained through hDividers 0, 1 and 2, so that list needs three
                // entries.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, -1));
                gridInfo.add(new GridCell(1, -1, 2, -1));
                gridInfo.add(new GridCell(2, -1, -1, -1));
                break;
            case R.drawable.grid_402:
                // Four rows chained through vDividers 0, 1 and 2.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, -1, -1));
                break;
            case R.drawable.grid_403:
                // Two-by-two grid in which all four cells share hDividers 0 and vDividers 0, so
                // one ratio change moves a whole line across the collage.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, 0, -1, -1));
                break;
            case R.drawable.grid_404:
                // Full-height outer columns around a middle column split at vDividers 0, whose
                // cells both sit between hDividers 0 and 1.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(0, 0, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, -1));
                break;
            case R.drawable.grid_405:
                // Full-width top and bottom rows around a middle row split at hDividers 0.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, -1, -1));
                break;
            case R.drawable.grid_406:
                // Full-height left cell beside a right column of three rows through vDividers 0
                // and 1.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(0, 0, -1, 1));
                gridInfo.add(new GridCell(0, 1, -1, -1));
                break;
            case R.drawable.grid_407:
                // Left column of three rows, all ending at hDividers 0, beside a full-height right
                // cell.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, -1));
                break;
            case R.drawable.grid_408:
                // Full-width top cell above a bottom row of three columns through hDividers 0 and
                // 1.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, 0, 1, -1));
                gridInfo.add(new GridCell(1, 0, -1, -1));
                break;
            case R.drawable.grid_409:
                // Three columns on top and a full-width cell below vDividers 0.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, -1));
                break;


            case R.drawable.grid_501:
                // Left column split at vDividers 0, a full-height middle cell, and a right column
                // split at vDividers 1. The two columns use separate vertical dividers, so their
                // splits can sit at different heights.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, 1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_502:
                // Row counterpart: top row split at hDividers 0, a full-width middle row between
                // vDividers 0 and 1, and a bottom row split at hDividers 1.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_503:
                // Left column split at vDividers 0. The right column has three rows through
                // vDividers 1 and 2 instead, so vDividers needs three entries here.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, 1));
                gridInfo.add(new GridCell(0, 1, -1, 2));
                gridInfo.add(new GridCell(0, 2, -1, -1));
                break;
            case R.drawable.grid_504:
                // Left column of three rows through vDividers 0 and 1, and a right column of two
                // rows split at vDividers 2.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, 2));
                gridInfo.add(new GridCell(0, 2, -1, -1));
                break;
            case R.drawable.grid_505:
                // Two cells on top split at hDividers 0 and three below through hDividers 1 and 2.
                // The rows share no column divider.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, -1));
                gridInfo.add(new GridCell(1, 0, 2, -1));
                gridInfo.add(new GridCell(2, 0, -1, -1));
                break;
            case R.drawable.grid_506:
                // Three cells on top through hDividers 0 and 1, and two below split at hDividers
                // 2.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 2, -1));
                gridInfo.add(new GridCell(2, 0, -1, -1));
                break;
            case R.drawable.grid_507:
                // Full-height left cell, a middle column split at vDividers 0, and a right column
                // split at vDividers 1.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(0, 0, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, 1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_508:
                // Left column split at vDividers 0, a middle column split at vDividers 1, and a
                // full-height right cell.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, -1));
                break;
            case R.drawable.grid_509:
                // Full-width top cell, then a middle row split at hDividers 0 and a bottom row
                // split at hDividers 1.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_510:
                // Top row split at hDividers 0, a middle row split at hDividers 1, and a
                // full-width bottom row.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, -1, -1));
                break;
            case R.drawable.grid_511:
                // Two full-height cells on the left and a right column of three rows through
                // vDividers 0 and 1.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_512:
                // Left column of three rows, then two full-height cells bounded by hDividers 0 and
                // 1 and the right edge.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, -1));
                break;
            case R.drawable.grid_513:
                // Two full-width rows above a bottom row of three columns.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_514:
                // Three columns on top, then two full-width rows below them.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, -1, -1));
                break;
            case R.drawable.grid_515:
                // Full-height left cell and a right column of four rows through vDividers 0 to 2.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(0, 0, -1, 1));
                gridInfo.add(new GridCell(0, 1, -1, 2));
                gridInfo.add(new GridCell(0, 2, -1, -1));
                break;
            case R.drawable.grid_516:
                // Left column of four rows through vDividers 0 to 2 beside a full-height right
                // cell.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(-1, 1, 0, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, -1));
                break;
            case R.drawable.grid_517:
                // Full-width top cell over four columns through hDividers 0 to 2.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, 0, 1, -1));
                gridInfo.add(new GridCell(1, 0, 2, -1));
                gridInfo.add(new GridCell(2, 0, -1, -1));
                break;
            case R.drawable.grid_518:
                // Four columns on top over a full-width bottom cell.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, 2, 0));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, -1));
                break;
            case R.drawable.grid_519:
                // Full-height cells on both sides of a middle column of three rows through
                // vDividers 0 and 1.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, -1));
                break;
            case R.drawable.grid_520:
                // Full-width rows above and below a middle row of three columns through hDividers
                // 0 and 1.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, -1, -1));
                break;
            case R.drawable.grid_521:
                // Five rows chained through vDividers 0 to 3, so that list needs four entries.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, -1, 3));
                gridInfo.add(new GridCell(-1, 3, -1, -1));
                break;
            case R.drawable.grid_522:
                // Five columns chained through hDividers 0 to 3.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, -1));
                gridInfo.add(new GridCell(1, -1, 2, -1));
                gridInfo.add(new GridCell(2, -1, 3, -1));
                gridInfo.add(new GridCell(3, -1, -1, -1));
                break;


            case R.drawable.grid_601:
                // Three columns, each split by its own vertical divider, vDividers 0, 1 and 2 from
                // left to right.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, 2));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_602:
                // Three rows, each split by its own horizontal divider, hDividers 0 to 2 from top
                // to bottom.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_603:
                // Full-height left cell, a middle column split at vDividers 0, and a right column
                // of three rows through vDividers 1 and 2.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(0, 0, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, 1));
                gridInfo.add(new GridCell(1, 1, -1, 2));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_604:
                // Left column of three rows, a middle column split at vDividers 2, and a
                // full-height right cell.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 2));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, -1));
                break;
            case R.drawable.grid_605:
                // Full-width top row, a middle row split at hDividers 0, and a bottom row of three
                // through hDividers 1 and 2.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_606:
                // Three cells on top, a middle row split at hDividers 2, and a full-width bottom
                // row.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 2, 1));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, -1, -1));
                break;
            case R.drawable.grid_607:
                // The top-left cell reaches down to vDividers 1, while the two cells to its right
                // split at vDividers 0 above that line. The lower right cell's free height is
                // height * (ratio1 - ratio0) - margins, so it fits only if vDividers 0 sits above
                // vDividers 1 by the margin.
                gridInfo.add(new GridCell(-1, -1, 0, 1));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(0, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_608:
                // Two left cells split at vDividers 0 and a right cell all end at vDividers 1,
                // over a bottom row of three through hDividers 1 and 2.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, -1, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_609:
                // Two cells on top split at hDividers 0 down to vDividers 0, one cell under them
                // out to hDividers 1, and a right column of three rows through vDividers 1 and 2.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, 1));
                gridInfo.add(new GridCell(1, 1, -1, 2));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_610:
                // Left column of three rows ending at hDividers 0. To its right, two upper cells
                // split at hDividers 1 end at vDividers 2, and one wide cell fills the lower
                // right.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 2));
                gridInfo.add(new GridCell(1, -1, -1, 2));
                gridInfo.add(new GridCell(0, 2, -1, -1));
                break;
            case R.drawable.grid_701:
                // Three cells on top through hDividers 0 and 1, then two rows of two that share
                // hDividers 2, so their middle lines stay aligned.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 2, 1));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_702:
                // Full-width top cell, then two rows of three that both use hDividers 0 and 1, so
                // the columns line up.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_703:
                // Rows of three above and below a full-width middle cell, with all column edges
                // taken from hDividers 0 and 1.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_704:
                // Two rows of three sharing hDividers 0 and 1, above a full-width bottom cell.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, -1, -1));
                break;
            case R.drawable.grid_705:
                // The top pair splits at hDividers 1 and the bottom pair at hDividers 0, while the
                // middle row of three uses both, so each outer split lines up with one middle
                // line.
                gridInfo.add(new GridCell(-1, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, -1, -1));
                break;
            case R.drawable.grid_706:
                // Columns with offset splits: the left and right columns break at vDividers 1,
                // while the middle column breaks at vDividers 0 and 2, so vDividers needs three
                // entries.
                gridInfo.add(new GridCell(-1, -1, 0, 1));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(0, 0, 1, 2));
                gridInfo.add(new GridCell(1, -1, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_708:
                // Full-width top cell, a middle row split at hDividers 1, and a bottom row of four
                // through hDividers 0 to 2. The middle split shares hDividers 1 with the bottom
                // row.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_709:
                // The right-hand divider indices run 1, 3 in the top row and 0, 2, 4 in the bottom
                // row. The rows share no vertical divider, so hDividers needs five entries for this
                // layout.
                gridInfo.add(new GridCell(-1, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, 3, 0));
                gridInfo.add(new GridCell(3, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, 0, 2, -1));
                gridInfo.add(new GridCell(2, 0, 4, -1));
                gridInfo.add(new GridCell(4, 0, -1, -1));
                break;
            case R.drawable.grid_710:
                // Large top-left cell out to hDividers 2 and down to vDividers 1, two cells to its
                // right split at vDividers 0, and a bottom row of four through hDividers 0 to 2.
                gridInfo.add(new GridCell(-1, -1, 2, 1));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_711:
                // Large top-left cell to hDividers 1 and vDividers 1, then the two cells under it
                // split at hDividers 0, then a right column of four rows through vDividers 0 to 2.
                // That list order is the slot order, and the third row starts level with the large
                // cell's bottom.
                gridInfo.add(new GridCell(-1, -1, 1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(1, 1, -1, 2));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_712:
                // Left column of three rows through vDividers 1 and 3, and a right column of four
                // through vDividers 0, 2 and 4. The columns use separate indices, so vDividers
                // needs five entries and their rows are placed independently.
                gridInfo.add(new GridCell(-1, -1, 0, 1));
                gridInfo.add(new GridCell(-1, 1, 0, 3));
                gridInfo.add(new GridCell(-1, 3, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(0, 0, -1, 2));
                gridInfo.add(new GridCell(0, 2, -1, 4));
                gridInfo.add(new GridCell(0, 4, -1, -1));
                break;
            case R.drawable.grid_713:
                // Left column of four through vDividers 0, 2 and 4, and a right column of three
                // through vDividers 1 and 3.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 2));
                gridInfo.add(new GridCell(-1, 2, 0, 4));
                gridInfo.add(new GridCell(-1, 4, 0, -1));
                gridInfo.add(new GridCell(0, -1, -1, 1));
                gridInfo.add(new GridCell(0, 1, -1, 3));
                gridInfo.add(new GridCell(0, 3, -1, -1));
                break;
            case R.drawable.grid_714:
                // Full-height left cell, then three columns through hDividers 0 to 2 whose cells
                // all split at vDividers 0, forming a two-by-three grid beside it.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(0, 0, 1, -1));
                gridInfo.add(new GridCell(1, -1, 2, 0));
                gridInfo.add(new GridCell(1, 0, 2, -1));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(2, 0, -1, -1));
                break;


            case R.drawable.grid_801:
                // Four columns, each split by its own index, vDividers 0 to 3 from left to right,
                // so the four splits move independently.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, -1, 2, 2));
                gridInfo.add(new GridCell(1, 2, 2, -1));
                gridInfo.add(new GridCell(2, -1, -1, 3));
                gridInfo.add(new GridCell(2, 3, -1, -1));
                break;
            case R.drawable.grid_802:
                // Four rows, each split by its own index, hDividers 0 to 3 from top to bottom.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 2, 2));
                gridInfo.add(new GridCell(2, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 3, -1));
                gridInfo.add(new GridCell(3, 2, -1, -1));
                break;
            case R.drawable.grid_803:
                // Large top-left cell, a cell beside it out to hDividers 2, and a right pair split
                // at vDividers 0. Below vDividers 1 come a wide cell down to vDividers 2, a pair
                // split at hDividers 0, and last the lower-right cell from hDividers 1, so the
                // list is not in reading order.
                gridInfo.add(new GridCell(-1, -1, 1, 1));
                gridInfo.add(new GridCell(1, -1, 2, 1));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_804:
                // Top pair split at hDividers 1, then a middle-left cell and a bottom-left pair
                // split at hDividers 0, then two cells between hDividers 1 and 2 split at
                // vDividers 1, and a right cell from hDividers 2 running down from vDividers 0.
                gridInfo.add(new GridCell(-1, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 0, 2, 1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 0, -1, -1));
                break;
            case R.drawable.grid_805:
                // Large cell to hDividers 2 and vDividers 2, three rows to its right through
                // vDividers 0 and 1, and four columns along the bottom. vDividers 2 is the bottom
                // of both the large cell and the third right row.
                gridInfo.add(new GridCell(-1, -1, 2, 2));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(2, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, 2, -1));
                gridInfo.add(new GridCell(2, 2, -1, -1));
                break;
            case R.drawable.grid_806:
                // Above vDividers 1, two cells split at hDividers 0 sit beside a right column
                // split at vDividers 0. Below it, a left column split at vDividers 2 sits beside
                // two cells split at hDividers 2.
                gridInfo.add(new GridCell(-1, -1, 0, 1));
                gridInfo.add(new GridCell(0, -1, 1, 1));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, 2));
                gridInfo.add(new GridCell(-1, 2, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_807:
                // Two rows of two split at hDividers 1, above a row of four through hDividers 0 to
                // 2, so the upper splits line up with the bottom row's middle line.
                gridInfo.add(new GridCell(-1, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_808:
                // Rows of three at the top and bottom share hDividers 0 and 2, while the middle
                // pair between them is split at hDividers 1.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 2, 0));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_809:
                // Side columns split at vDividers 0 and 2, and the middle column splits once at
                // vDividers 1. The list goes row by row down the collage, with the middle bottom
                // cell coming before the right middle one.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 1));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 2));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 0, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_810:
                // Four columns on top, then two rows of two split at hDividers 1, the top row's
                // middle line.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, 2, 0));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;


            case R.drawable.grid_901:
                // Three rows of three, each row with its own pair of hDividers (0 and 1, 2 and 3,
                // 4 and 5), so that list needs six entries and each row's columns move alone.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 2, 1));
                gridInfo.add(new GridCell(2, 0, 3, 1));
                gridInfo.add(new GridCell(3, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 4, -1));
                gridInfo.add(new GridCell(4, 1, 5, -1));
                gridInfo.add(new GridCell(5, 1, -1, -1));
                break;
            case R.drawable.grid_902:
                // Full-width top cell over two rows of four that share hDividers 0 to 2.
                gridInfo.add(new GridCell(-1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, 2, 1));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_903:
                // Large top-left cell to hDividers 1 and vDividers 1, a top-right pair split at
                // hDividers 2, and a right cell from vDividers 0 to 2. Along the bottom, a left
                // cell from vDividers 1, a pair split at vDividers 2 between hDividers 0 and 1,
                // and a pair split at hDividers 2.
                gridInfo.add(new GridCell(-1, -1, 1, 1));
                gridInfo.add(new GridCell(1, -1, 2, 0));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(1, 0, -1, 2));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, 2));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, 2, -1));
                gridInfo.add(new GridCell(2, 2, -1, -1));
                break;
            case R.drawable.grid_904:
                // Above vDividers 1: a left pair split at vDividers 0, a middle cell out to
                // hDividers 2, and a right pair split at vDividers 0. Below it: two cells split at
                // hDividers 1 and a right pair split at vDividers 2.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, -1, 2, 1));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, 2));
                gridInfo.add(new GridCell(2, 2, -1, -1));
                break;
            case R.drawable.grid_905:
                // Same upper half as the previous case. Below vDividers 1, the cell between
                // hDividers 1 and 2 is split at vDividers 2, and the right cell runs to the
                // bottom.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, -1, 2, 1));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, 2, 2));
                gridInfo.add(new GridCell(1, 2, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_906:
                // Large top-left cell with two cells beside it split at vDividers 0, over two rows
                // of three that share hDividers 0 and 1.
                gridInfo.add(new GridCell(-1, -1, 1, 1));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, 2));
                gridInfo.add(new GridCell(0, 1, 1, 2));
                gridInfo.add(new GridCell(1, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_907:
                // Two top cells end at vDividers 0, and the top-right cell at vDividers 1. A wide
                // left cell runs from vDividers 0 to 2 beside a right cell from vDividers 1, over
                // a bottom row of four through hDividers 0 to 2.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 1));
                gridInfo.add(new GridCell(-1, 0, 1, 2));
                gridInfo.add(new GridCell(1, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, 2, -1));
                gridInfo.add(new GridCell(2, 2, -1, -1));
                break;
            case R.drawable.grid_908:
                // Full-height left cell beside two columns of four rows that share vDividers 0 to
                // 2.
                gridInfo.add(new GridCell(-1, -1, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(0, 1, 1, 2));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(1, 1, -1, 2));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_909:
                // Large top-left cell, then two right rows of two split at hDividers 2 above
                // vDividers 1. Below that come a left pair split at vDividers 2, a middle cell,
                // and a wide lower-right cell.
                gridInfo.add(new GridCell(-1, -1, 1, 1));
                gridInfo.add(new GridCell(1, -1, 2, 0));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(1, 0, 2, 1));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 1, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;


            case R.drawable.grid_1001:
                // Top pair split at hDividers 0. Below vDividers 0, four columns through hDividers
                // 1 to 3 each split by its own index, vDividers 1 to 4, so vDividers needs five
                // entries and hDividers four.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, -1));
                gridInfo.add(new GridCell(1, 0, 2, 2));
                gridInfo.add(new GridCell(1, 2, 2, -1));
                gridInfo.add(new GridCell(2, 0, 3, 3));
                gridInfo.add(new GridCell(2, 3, 3, -1));
                gridInfo.add(new GridCell(3, 0, -1, 4));
                gridInfo.add(new GridCell(3, 4, -1, -1));
                break;
            case R.drawable.grid_1002:
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                // Four columns above vDividers 4, each split by its own index, vDividers 0 to 3,
                // over a bottom pair split at hDividers 3. That pair is the only user of hDividers
                // 3, while the columns use hDividers 0 to 2.
                gridInfo.add(new GridCell(-1, 0, 0, 4));
                gridInfo.add(new GridCell(0, -1, 1, 1));
                gridInfo.add(new GridCell(0, 1, 1, 4));
                gridInfo.add(new GridCell(1, -1, 2, 2));
                gridInfo.add(new GridCell(1, 2, 2, 4));
                gridInfo.add(new GridCell(2, -1, -1, 3));
                gridInfo.add(new GridCell(2, 3, -1, 4));
                gridInfo.add(new GridCell(-1, 4, 3, -1));
                gridInfo.add(new GridCell(3, 4, -1, -1));
                break;
            case R.drawable.grid_1003:
                // Left column split at vDividers 0 beside four rows stacked through vDividers 1 to
                // 3, each row split at its own index, hDividers 1 to 4.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, -1, 1, 1));
                gridInfo.add(new GridCell(1, -1, -1, 1));
                gridInfo.add(new GridCell(0, 1, 2, 2));
                gridInfo.add(new GridCell(2, 1, -1, 2));
                gridInfo.add(new GridCell(0, 2, 3, 3));
                gridInfo.add(new GridCell(3, 2, -1, 3));
                gridInfo.add(new GridCell(0, 3, 4, -1));
                gridInfo.add(new GridCell(4, 3, -1, -1));
                break;
            case R.drawable.grid_1004:
                // Four rows of two on the left, each split at its own index, hDividers 0 to 3, all
                // ending at hDividers 4 beside a right column split at vDividers 3.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 4, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, 4, 1));
                gridInfo.add(new GridCell(-1, 1, 2, 2));
                gridInfo.add(new GridCell(2, 1, 4, 2));
                gridInfo.add(new GridCell(-1, 2, 3, -1));
                gridInfo.add(new GridCell(3, 2, 4, -1));
                gridInfo.add(new GridCell(4, -1, -1, 3));
                gridInfo.add(new GridCell(4, 3, -1, -1));
                break;
            case R.drawable.grid_1005:
                // Large cell to hDividers 1 and vDividers 1, with three cells to its right. Then a
                // row of three down to vDividers 2 and a bottom pair split at hDividers 0. The
                // last entry, from hDividers 2 and below vDividers 1, spans both lower rows.
                gridInfo.add(new GridCell(-1, -1, 1, 1));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(1, 0, 2, 1));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, 2));
                gridInfo.add(new GridCell(0, 1, 1, 2));
                gridInfo.add(new GridCell(1, 1, 2, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_1006:
                // Top pair split at hDividers 1 and a bottom pair split at the same index. Between
                // vDividers 0 and 2, tall cells on the left and right frame a two-by-two block
                // split by hDividers 1 and vDividers 1.
                gridInfo.add(new GridCell(-1, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 2));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, 2, 1));
                gridInfo.add(new GridCell(0, 1, 1, 2));
                gridInfo.add(new GridCell(1, 1, 2, 2));
                gridInfo.add(new GridCell(2, 0, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_1007:
                // Rows of three at the top and bottom. Between them, tall side cells from
                // vDividers 0 to 2 frame a middle column split at vDividers 1.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 2));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(0, 1, 1, 2));
                gridInfo.add(new GridCell(1, 0, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_1008:
                // Top and bottom rows of three use hDividers 0 and 2, and the middle row of four
                // adds hDividers 1 between them.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 2, 0));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, 2, 1));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, -1));
                gridInfo.add(new GridCell(0, 1, 2, -1));
                gridInfo.add(new GridCell(2, 1, -1, -1));
                break;
            case R.drawable.grid_1009:
                // Two rows of five that share hDividers 0 to 3 and split at vDividers 0.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, 2, 0));
                gridInfo.add(new GridCell(2, -1, 3, 0));
                gridInfo.add(new GridCell(3, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, -1));
                gridInfo.add(new GridCell(0, 0, 1, -1));
                gridInfo.add(new GridCell(1, 0, 2, -1));
                gridInfo.add(new GridCell(2, 0, 3, -1));
                gridInfo.add(new GridCell(3, 0, -1, -1));
                break;
            case R.drawable.grid_1010:
                // Five rows of two that share hDividers 0 and stack through vDividers 0 to 3.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, 2));
                gridInfo.add(new GridCell(0, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, 3));
                gridInfo.add(new GridCell(0, 2, -1, 3));
                gridInfo.add(new GridCell(-1, 3, 0, -1));
                gridInfo.add(new GridCell(0, 3, -1, -1));
                break;


            case R.drawable.grid_1101:
                // Large cell to hDividers 1 and vDividers 1, and a right block of one cell over a
                // pair split at hDividers 2. Below come a row of three and a row of four, with all
                // column lines drawn from hDividers 0 to 2.
                gridInfo.add(new GridCell(-1, -1, 1, 1));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(1, 0, 2, 1));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, 2));
                gridInfo.add(new GridCell(1, 1, 2, 2));
                gridInfo.add(new GridCell(2, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, 2, -1));
                gridInfo.add(new GridCell(2, 2, -1, -1));
                break;
            case R.drawable.grid_1102:
                // Large cell out to hDividers 2 and down to vDividers 1, a right pair split at
                // vDividers 0, then two rows of four that share hDividers 0 to 2.
                gridInfo.add(new GridCell(-1, -1, 2, 1));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, 2));
                gridInfo.add(new GridCell(0, 1, 1, 2));
                gridInfo.add(new GridCell(1, 1, 2, 2));
                gridInfo.add(new GridCell(2, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, 2, -1));
                gridInfo.add(new GridCell(2, 2, -1, -1));
                break;
            case R.drawable.grid_1103:
                // The outer columns break at vDividers 1, while the middle ones break at vDividers
                // 0 and 2, so their cells are offset. Everything meets again at vDividers 3, above
                // a bottom pair split at hDividers 1.
                gridInfo.add(new GridCell(-1, -1, 0, 1));
                gridInfo.add(new GridCell(0, -1, 2, 0));
                gridInfo.add(new GridCell(2, -1, -1, 1));
                gridInfo.add(new GridCell(0, 0, 1, 2));
                gridInfo.add(new GridCell(1, 0, 2, 2));
                gridInfo.add(new GridCell(-1, 1, 0, 3));
                gridInfo.add(new GridCell(0, 2, 1, 3));
                gridInfo.add(new GridCell(1, 2, 2, 3));
                gridInfo.add(new GridCell(2, 1, -1, 3));
                gridInfo.add(new GridCell(-1, 3, 1, -1));
                gridInfo.add(new GridCell(1, 3, -1, -1));
                break;
            case R.drawable.grid_1104:
                // Four cells on top, then a row of three between vDividers 0 and 1, then a left
                // pair and a wide cell below. The last entry, a tall lower-right cell from
                // hDividers 1, spans the bottom two rows.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, 2, 0));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 1, 1));
                gridInfo.add(new GridCell(1, 0, 2, 1));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, 2));
                gridInfo.add(new GridCell(0, 1, 1, 2));
                gridInfo.add(new GridCell(-1, 2, 1, -1));
                gridInfo.add(new GridCell(1, 1, -1, -1));
                break;
            case R.drawable.grid_1105:
                // Rows of three at the top and bottom frame a middle band where a tall centre cell
                // runs from vDividers 0 to 2 between side columns split at vDividers 1.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 1, 0));
                gridInfo.add(new GridCell(1, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(0, 0, 1, 2));
                gridInfo.add(new GridCell(1, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 0, 2));
                gridInfo.add(new GridCell(1, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, -1, -1));
                break;
            case R.drawable.grid_1106:
                // A tall top-middle cell runs from hDividers 0 to 2 and down to vDividers 1
                // between side pairs split at vDividers 0. Below it, a row split at hDividers 1
                // sits over a bottom row of four.
                gridInfo.add(new GridCell(-1, -1, 0, 0));
                gridInfo.add(new GridCell(0, -1, 2, 1));
                gridInfo.add(new GridCell(2, -1, -1, 0));
                gridInfo.add(new GridCell(-1, 0, 0, 1));
                gridInfo.add(new GridCell(2, 0, -1, 1));
                gridInfo.add(new GridCell(-1, 1, 1, 2));
                gridInfo.add(new GridCell(1, 1, -1, 2));
                gridInfo.add(new GridCell(-1, 2, 0, -1));
                gridInfo.add(new GridCell(0, 2, 1, -1));
                gridInfo.add(new GridCell(1, 2, 2, -1));
                gridInfo.add(new GridCell(2, 2, -1, -1));
                break;

            default:
                // The list allocated above is dropped, so callers that iterate the result must
                // check for null first or they will get a NullPointerException.
                return null;
        }
        // The cells come back with their edge codes set and all four insets at 0 until fitsWithin
        // is called on each one.
        return gridInfo;
    }
}
