/*
 * Describes the cells of fixed collage layouts and draws each cell's outline onto a canvas.
 * createLayouts turns an R.drawable.complex_grid_* id into a list of CellShape objects. Each
 * object can hold four lists: polygon vertices and bitmap masks that add area, and polygon
 * vertices and masks that erase area. draw, computeBounds and containsPoint place this geometry
 * with one formula: a fraction of the target width or height, plus a multiple of a gap unit taken
 * from CollageState.lineThickness and the larger target side. computeBounds and containsPoint read
 * the shared CollageState size fields, so those must be set before either is called. containsPoint
 * works by running draw on a small off-screen bitmap.
 */
package com.minebex.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances come only from createLayouts, because the constructor is private. Apart from the
 * bounds cache, an instance stores no pixel size. Each call places the fractional geometry onto
 * the rectangle or CollageState size it is given, so one instance can be drawn at any resolution.
 */
public class CellShape {
    /**
     * Float square root of two, used as a factor in several vertex inset multipliers below. For
     * example, 0.5f * (SQRT2 - 1.f) comes to about 0.2071.
     */
    private static final float SQRT2 = (float) Math.sqrt(2);
    /**
     * Kept as a double, so SQRT5 / 4. (about 0.559) and SQRT5 / 2. + 1 (about 2.118) stay double
     * when passed to the TileTransform constructor that takes double arguments.
     */
    private static final double SQRT5 = Math.sqrt(5);

    /**
     * Vertices of one closed polygon that adds area, visited in list order. draw and computeBounds
     * treat originX and originY as fractions of the target width and height, then add normalBase
     * times scaleX and scaleY, so the scale pair moves a vertex by whole or partial gap widths. A
     * null list and an empty list both mean no polygon.
     */
    private List<TileTransform> positivePaths = null;
    /**
     * Vertices of one polygon that draw erases from the cell with DST_OUT. Unlike positivePaths,
     * draw subtracts normalBase times scaleX and scaleY here, so the scale values that pull an
     * added polygon inward push an erased one outward. computeBounds ignores this list, since
     * erasing can only shrink the drawn area.
     */
    List<TileTransform> negativePaths = null;

    /**
     * Bitmaps drawn into rectangles that add area. When this list is non-empty and the gap is
     * positive, draw also erases four strips along the target border.
     */
    private List<MaskCell> positiveMasks = null;
    /**
     * Bitmaps erased from the cell with DST_OUT after all positive geometry is drawn. Their
     * offsets are subtracted rather than added, so the values makeMask stores make the erased
     * rectangle larger.
     */
    List<MaskCell> negativeMasks = null;


    /**
     * One Paint shared by every instance. On each call containsPoint turns on anti-aliasing and
     * sets it to white, then passes it to draw, which swaps its xfermode and restores it before
     * returning.
     */
    private static Paint paint = new Paint();

    //为了优化，同一尺寸的情况下，缓存pair
    private float lastThickness = -1.0f;
    private int lastWidth = -1;
    private int lastHeight = -1;

    /**
     * A single RectF reused for every computeBounds result and written in place, so repeated calls
     * allocate nothing for the result.
     */
    private RectF cachedBounds = new RectF();


    /**
     * Stores the four list references as given. Any of them may be null, and draw and
     * computeBounds skip each null list. createLayouts builds the lists it passes here with new
     * ArrayList or rectPolygon.
     */
    private CellShape(List<TileTransform> positivePaths, List<TileTransform> negativePaths, List<MaskCell> posMasks, List<MaskCell> negMasks) {
        this.positivePaths = positivePaths;
        this.negativePaths = negativePaths;
        this.positiveMasks = posMasks;
        this.negativeMasks = negMasks;
    }

    /**
     * Returns the shared cachedBounds instance, not a copy, so a caller that changes it also
     * changes what later calls return until the size or line thickness moves.
     */
    public RectF computeBounds() {
        // The cache key is lineThickness plus collageWidth/collageHeight; a layout change that
        // keeps these three values equal keeps returning the old rectangle.
        if (CollageState.lineThickness == lastThickness && lastWidth == CollageState.collageWidth && lastHeight == CollageState.collageHeight)
            return cachedBounds;
        // The key is recorded before the bounds are computed. Because lastThickness starts at -1,
        // the first call always computes unless lineThickness is itself -1.
        lastThickness = CollageState.lineThickness;
        lastWidth = CollageState.collageWidth;
        lastHeight = CollageState.collageHeight;

        // Starts from an inverted rectangle (left at full width, right at 0, and the same
        // vertically), so the first point or mask edge replaces each side through min and max. A
        // shape with no positive vertices and no positive masks stays inverted, and the clamp
        // below leaves left = collageWidth and right = 0.
        cachedBounds.left = CollageState.collageWidth;
        cachedBounds.right = 0;
        cachedBounds.top = CollageState.collageHeight;
        cachedBounds.bottom = 0;

        // The gap unit scales with the larger view side. Example: collageWidth = 1000,
        // collageHeight = 800, lineThickness = 0.01 gives normalBase = 10 px.
        float normalBase = CollageState.lineThickness * Math.max(CollageState.collageWidth, CollageState.collageHeight);

        // Uses the same vertex formula as draw's positive polygon, but with collageWidth and
        // collageHeight in place of an area. The bounds are therefore in view pixels and already
        // include the gap inset. Edges are straight lines between vertices, so the vertices' min
        // and max give the polygon's extent.
        if (positivePaths != null && positivePaths.size() > 0) {
            for (TileTransform p : positivePaths) {
                // Example: collageWidth = 1000, collageHeight = 800, normalBase = 10, and the
                // vertex (0, 0.5, 1.0, -0.5) made by rectPolygon(0, 0, 1, 0.5). Then posX = 0 + 10
                // * 1 = 10 and posY = 400 + 10 * -0.5 = 395, so the bottom edge of that top half
                // sits 5 pixels above the middle.
                float posX = (float) (p.originX * CollageState.collageWidth + (double) normalBase * p.scaleX);
                float posY = (float) (p.originY * CollageState.collageHeight + (double) normalBase * p.scaleY);
                cachedBounds.left = Math.min(cachedBounds.left, posX);
                cachedBounds.top = Math.min(cachedBounds.top, posY);
                cachedBounds.right = Math.max(cachedBounds.right, posX);
                cachedBounds.bottom = Math.max(cachedBounds.bottom, posY);
            }
        }

        // A mask adds its whole destination rectangle, not just the opaque pixels of its bitmap.
        // The bounds of a round or irregular mask are therefore the box it is stretched into.
        if (positiveMasks != null && positiveMasks.size() > 0) {
            for (MaskCell mask : positiveMasks) {
                RectF mr = new RectF();
                // Mode 0 sizes both axes by the shorter view side, so equal sizeX and sizeY give a
                // square. Any other mode sizes X by the width and Y by the height, so the box
                // follows the view's aspect ratio.
                float realSizeX = mask.mode == 0 ? Math.min(CollageState.collageWidth, CollageState.collageHeight) : (float) CollageState.collageWidth;
                float realSizeY = mask.mode == 0 ? Math.min(CollageState.collageWidth, CollageState.collageHeight) : (float) CollageState.collageHeight;
                // Example: makeMaskWithMode(res, 0.25, 0.25, 0.75, 0.75, 0) in 1000 by 800 with
                // normalBase 10 gives centre 0.5, size 0.5 and realSize 800. So left = 500 - 200 +
                // 5 = 305, right = 500 + 200 - 5 = 695, top = 400 - 200 + 5 = 205, bottom = 595.
                mr.left = mask.centerX * CollageState.collageWidth - mask.sizeX / 2f * realSizeX + mask.leftOffset * normalBase;
                mr.top = mask.centerY * CollageState.collageHeight - mask.sizeY / 2f * realSizeY + mask.topOffset * normalBase;
                mr.right = mask.centerX * CollageState.collageWidth + mask.sizeX / 2f * realSizeX + mask.rightOffset * normalBase;
                mr.bottom = mask.centerY * CollageState.collageHeight + mask.sizeY / 2f * realSizeY + mask.bottomOffset * normalBase;
                // Mask rectangles merge into the same running rectangle as the polygon vertices,
                // so a cell with both gets the union of the two.
                cachedBounds.left = Math.min(cachedBounds.left, mr.left);
                cachedBounds.top = Math.min(cachedBounds.top, mr.top);
                cachedBounds.right = Math.max(cachedBounds.right, mr.right);
                cachedBounds.bottom = Math.max(cachedBounds.bottom, mr.bottom);
            }
        }
        // Clamps to the view, so geometry placed outside 0..1 cannot push the result past the view
        // edges. Examples are the corner-centred masks of complex_grid_313 and complex_grid_506.
        // The sides are not re-sorted, so an inverted result stays inverted.
        cachedBounds.left = Math.max(0, cachedBounds.left);
        cachedBounds.top = Math.max(0, cachedBounds.top);
        cachedBounds.right = Math.min(CollageState.collageWidth, cachedBounds.right);
        cachedBounds.bottom = Math.min(CollageState.collageHeight, cachedBounds.bottom);
        return cachedBounds;
    }

    /**
     * Hit-tests a point in view pixels. It draws this shape in white on a transparent 200 by 200
     * bitmap through draw, then reads the pixel under the scaled point. draw applies the erasing
     * stages, so points inside holes, seams or the border margin read as 0 and test false. Every
     * call allocates a new bitmap and canvas.
     */
    boolean containsPoint(Point pt) {
        // The sample grid has a fixed size, so precision drops as the view grows. With
        // collageWidth = 1000, each sample column covers 5 view pixels, and a point that close to
        // an edge can fall on an anti-aliased pixel.
        int sWidth = 200;
        int sHeight = 200;
        // ARGB_8888 keeps an alpha channel, so pixels erased by DST_OUT become fully transparent
        // and read back as 0.
        Bitmap b = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Anti-aliasing gives boundary pixels partial alpha; the test below counts any nonzero
        // pixel as inside.
        paint.setAntiAlias(true);
        // Starts fully transparent, so every pixel the shape does not cover, and every pixel
        // erased later, reads as 0 in getPixel.
        c.drawARGB(0, 0, 0, 0);
        // Any opaque colour would do, since only a nonzero pixel is tested.
        paint.setColor(Color.WHITE);
        RectF area = new RectF(0, 0, sWidth, sHeight);
        // draw takes normalBase from the 200-pixel area, so gaps in the sample are lineThickness *
        // 200 pixels. That is the same fraction of the larger side as the gaps in the view.
        draw(c, area, paint);
        // The point is mapped from view pixels to the 200-pixel grid. Example: collageWidth = 1000
        // and pt.x = 550 give x = 110. collageWidth or collageHeight of 0 makes the factor infinite.
        int x = (int) (pt.x * ((float) sWidth / (float) CollageState.collageWidth));
        int y = (int) (pt.y * ((float) sHeight / (float) CollageState.collageHeight));
        // A scaled coordinate of 200 or more returns false without reading the bitmap. A negative
        // coordinate is clamped to 0 before getPixel, so it samples the first column or row.
        return x < b.getWidth() && y < b.getHeight() && b.getPixel(x < 0 ? 0 : x, y < 0 ? 0 : y) != 0;
    }

    /**
     * Renders the cell into area in four stages, and their order matters: the positive polygon,
     * the positive masks, then (when masks are present) four DST_OUT strips along the border, then
     * every negative polygon and mask with DST_OUT. Erasing only removes pixels already on the
     * canvas, so the negative stage has to come last. Only area's width and height are used, not
     * its left and top, so coordinates are relative to the canvas origin.
     */
    void draw(Canvas canvas, RectF area,  Paint paint) {
        // Example: an area of 400 by 300 with lineThickness 0.02 gives normalBase = 0.02 * 400 = 8
        // pixels. A lineThickness of 0 gives 0, which removes every inset and border strip, so
        // cells meet edge to edge.
        float normalBase = CollageState.lineThickness * Math.max(area.width(), area.height());

        if (positivePaths != null && positivePaths.size() > 0) {
            // Traces moveTo on the first vertex, lineTo through the rest in list order, then
            // lineTo back to the first. The list order therefore defines the outline, and a
            // reordered list can make edges cross.
            Path path = new Path();
            // Example: area 1000 by 800 with normalBase 10. The first vertex of complex_grid_104,
            // (0.5, 0.1, 0, 1), lands at x = 500 + 0 = 500 and y = 80 + 10 = 90.
            path.moveTo((float) (positivePaths.get(0).originX * area.width() + (double) normalBase * positivePaths.get(0).scaleX),
                    (float) (positivePaths.get(0).originY * area.height() + (double) normalBase * positivePaths.get(0).scaleY));

            for (int i = 1; i < positivePaths.size(); i++) {
                path.lineTo((float) (positivePaths.get(i).originX * area.width() + (double) normalBase * positivePaths.get(i).scaleX),
                        (float) (positivePaths.get(i).originY * area.height() + (double) normalBase * positivePaths.get(i).scaleY));
            }

            // The extra lineTo back to the first vertex ends the outline where it began. Filling
            // does not need it, but a stroked paint would otherwise miss the last edge.
            path.lineTo((float) (positivePaths.get(0).originX * area.width() + (double) normalBase * positivePaths.get(0).scaleX),
                    (float) (positivePaths.get(0).originY * area.height() + (double) normalBase * positivePaths.get(0).scaleY));
            // Drawn with the caller's paint in its current xfermode, so any mode the caller has
            // set applies to this polygon.
            canvas.drawPath(path, paint);
        }

        // Each bitmap is stretched from its full pixel bounds into mr. Its aspect ratio is kept
        // only when mr has the same ratio; mode 0 masks with equal sizeX and sizeY get a square
        // mr.
        if (positiveMasks != null && positiveMasks.size() > 0) {
            for (MaskCell mask : positiveMasks) {
                // Same rectangle formula as computeBounds, with area sizes in place of the
                // CollageState sizes.
                RectF mr = new RectF();
                float realSizeX = mask.mode == 0 ? Math.min(area.width(), area.height()) : (float) area.width();
                float realSizeY = mask.mode == 0 ? Math.min(area.width(), area.height()) : (float) area.height();
                // makeMask stores positive left and top offsets and negative right and bottom
                // offsets, so adding them here pulls every side inward. Example: makeMask(res, 0,
                // 0, 1, 1) with a mode other than 0, in a 1000 by 800 area with normalBase 10,
                // gives mr = 10, 10, 990, 790.
                mr.left = mask.centerX * area.width() - mask.sizeX / 2f * realSizeX + mask.leftOffset * normalBase;
                mr.top = mask.centerY * area.height() - mask.sizeY / 2f * realSizeY + mask.topOffset * normalBase;
                mr.right = mask.centerX * area.width() + mask.sizeX / 2f * realSizeX + mask.rightOffset * normalBase;
                mr.bottom = mask.centerY * area.height() + mask.sizeY / 2f * realSizeY + mask.bottomOffset * normalBase;
                // The source Rect spans the whole bitmap, so nothing is cropped before the image
                // is scaled into mr.
                canvas.drawBitmap(mask.bitmap, new Rect(0, 0, mask.bitmap.getWidth(), mask.bitmap.getHeight()), mr, paint);
            }

            // The border strips run only for cells with positive masks, and only when the gap is
            // positive. Polygon cells get their outer margin from their own vertex insets. Here,
            // any part of a mask bitmap within normalBase of the area edge is removed, whatever
            // offsets its MaskCell carries.
            if (normalBase > 0) {
                // Saved so the paint carries the caller's mode again before the negative stage
                // saves it a second time below.
                Xfermode oldMode = paint.getXfermode();
                // DST_OUT keeps destination pixels only where the source is transparent, so
                // painting these opaque strips removes what lies under them.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                Path modePath = new Path();
                // Left strip: x from 0 to normalBase over the full height, for example 0..10 in a
                // 1000 by 800 area.
                modePath.moveTo(0, 0);
                modePath.lineTo(0, area.height());
                modePath.lineTo(normalBase, area.height());
                modePath.lineTo(normalBase, 0);
                modePath.lineTo(0, 0);
                canvas.drawPath(modePath, paint);

                // Top strip: y from 0 to normalBase across the full width.
                modePath = new Path();
                modePath.moveTo(0, 0);
                modePath.lineTo(area.width(), 0);
                modePath.lineTo(area.width(), normalBase);
                modePath.lineTo(0, normalBase);
                modePath.lineTo(0, 0);
                canvas.drawPath(modePath, paint);

                // Right strip: x from width - normalBase to width, for example 990..1000.
                modePath = new Path();
                modePath.moveTo(area.width(), 0);
                modePath.lineTo(area.width(), area.height());
                modePath.lineTo(area.width() - normalBase, area.height());
                modePath.lineTo(area.width() - normalBase, 0);
                modePath.lineTo(area.width(), 0);
                canvas.drawPath(modePath, paint);

                // Bottom strip: y from height - normalBase to height, for example 790..800.
                modePath = new Path();
                modePath.moveTo(0, area.height());
                modePath.lineTo(area.width(), area.height());
                modePath.lineTo(area.width(), area.height() - normalBase);
                modePath.lineTo(0, area.height() - normalBase);
                modePath.lineTo(0, area.height());
                canvas.drawPath(modePath, paint);
                // Restoring here matters because the next stage saves the paint's mode into a new
                // oldMode. Without this, the final restore would leave the paint in DST_OUT for
                // the caller.
                paint.setXfermode(oldMode);
            }
        }


        // From here on every draw erases. This stage also runs when both negative lists are null,
        // and then it only sets and restores the mode.
        Xfermode oldMode = paint.getXfermode();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Erased polygon, traced like the positive one but with the inset subtracted. Example from
        // complex_grid_306: rectPolygon(0.2, 0.25, 0.8, 0.75) as a negative list, in 1000 by 800
        // with normalBase 10, starts at (195, 195). The same rectangle as the third cell's
        // positive polygon starts at (205, 205), leaving 10 pixels between them.
        if (negativePaths != null && negativePaths.size() > 0) {
            Path path = new Path();
            path.moveTo((float) (negativePaths.get(0).originX * area.width() - (double) normalBase * negativePaths.get(0).scaleX),
                    (float) (negativePaths.get(0).originY * area.height() - (double) normalBase * negativePaths.get(0).scaleY));

            for (int i = 1; i < negativePaths.size(); i++) {
                path.lineTo((float) (negativePaths.get(i).originX * area.width() - (double) normalBase * negativePaths.get(i).scaleX),
                        (float) (negativePaths.get(i).originY * area.height() - (double) normalBase * negativePaths.get(i).scaleY));
            }

            // Closes the erased ring the same way as the positive one.
            path.lineTo((float) (negativePaths.get(0).originX * area.width() - (double) normalBase * negativePaths.get(0).scaleX),
                    (float) (negativePaths.get(0).originY * area.height() - (double) normalBase * negativePaths.get(0).scaleY));
            canvas.drawPath(path, paint);
        }

        // Negative mask rectangles subtract the offsets, so makeMask offsets push the erased
        // rectangle outward by the same amounts that a positive copy of the mask is pulled inward.
        if (negativeMasks != null && negativeMasks.size() > 0) {
            for (MaskCell mask : negativeMasks) {
                RectF mr = new RectF();
                float realSizeX = mask.mode == 0 ? Math.min(area.width(), area.height()) : (float) area.width();
                float realSizeY = mask.mode == 0 ? Math.min(area.width(), area.height()) : (float) area.height();
                // Example from complex_grid_308: the mode 0 mask over 0.25..0.75, in 1000 by 800
                // with normalBase 10, erases x 295..705 and y 195..605. That is 10 pixels wider on
                // each side than the third cell's positive copy at 305..695 by 205..595.
                mr.left = mask.centerX * area.width() - mask.sizeX / 2f * realSizeX - mask.leftOffset * normalBase;
                mr.top = mask.centerY * area.height() - mask.sizeY / 2f * realSizeY - mask.topOffset * normalBase;
                mr.right = mask.centerX * area.width() + mask.sizeX / 2f * realSizeX - mask.rightOffset * normalBase;
                mr.bottom = mask.centerY * area.height() + mask.sizeY / 2f * realSizeY - mask.bottomOffset * normalBase;
                canvas.drawBitmap(mask.bitmap, new Rect(0, 0, mask.bitmap.getWidth(), mask.bitmap.getHeight()), mr, paint);
            }
        }
        // Gives the caller its original xfermode back, so the shared static paint does not keep
        // DST_OUT between calls.
        paint.setXfermode(oldMode);
    }

    /**
     * Builds a four-vertex ring for the rectangle l..r by t..b, in top-left, top-right,
     * bottom-right, bottom-left order. A side exactly at 0 or 1 gets a full inset of 1 toward the
     * inside, and any other side gets half an inset. Two neighbouring cells that share an interior
     * side each give up half, so together they leave one normalBase of gap, as wide as the outer
     * margin.
     */
    private static List<TileTransform> rectPolygon(float l, float t, float r, float b) {
        List<TileTransform> positivePaths = new ArrayList<>();
        // Example: rectPolygon(0, 0.5, 1, 1) gives (0, 0.5, 1, 0.5), (1, 0.5, -1, 0.5), (1, 1, -1,
        // -1), (0, 1, 1, -1). In 1000 by 800 with normalBase 10, its top side sits at 405, while
        // rectPolygon(0, 0, 1, 0.5) puts its bottom at 395.
        positivePaths.add(new TileTransform(l, t, l == 0 ? 1.d : 0.5d, t == 0 ? 1.d : 0.5d));
        // The comparisons with 1.f are exact, so values such as 2f / 3f count as interior and get
        // half insets.
        positivePaths.add(new TileTransform(r, t, r == 1.f ? -1.d : -0.5d, t == 0 ? 1.d : 0.5d));
        positivePaths.add(new TileTransform(r, b, r == 1.f ? -1.d : -0.5d, b == 1.f ? -1.d : -0.5d));
        positivePaths.add(new TileTransform(l, b, l == 0 ? 1.d : 0.5d, b == 1.f ? -1.d : -0.5d));
        return positivePaths;
    }

    /**
     * Converts the edge fractions l, t, r, b into the midpoint and span passed to MaskCell. For
     * example, 0.2, 0.2, 0.8, 0.8 becomes 0.5, 0.5 and 0.6, 0.6. The offsets follow the
     * rectPolygon rule: 1 or -1 for a side exactly at 0 or 1, otherwise 0.5 or -0.5. mode is not
     * assigned here.
     */
    private static MaskCell makeMask(int res, float l, float t, float r, float b) {
        MaskCell maskCell = new MaskCell(res, (r + l) / 2f, (b + t) / 2f, r - l, b - t);
        maskCell.leftOffset  = l == 0 ? 1.f : 0.5f;
        maskCell.topOffset =   t == 0 ? 1.f : 0.5f;
        // The int literals 0 and 1 are compared against float values; -0.5 or 1.5 fall to the
        // half-offset branch like any other interior value.
        maskCell.rightOffset = r == 1 ? -1.f : -0.5f;
        maskCell.bottomOffset = b == 1 ? -1.f : -0.5f;
        return maskCell;
    }

    /**
     * Same as makeMask, but also assigns mode. Every call in createLayouts passes 0, which sizes
     * the mask box by the shorter side.
     */
    private static MaskCell makeMaskWithMode(int res, float l, float t, float r, float b, int mode) {
        MaskCell maskCell = new MaskCell(res, (r + l) / 2f, (b + t) / 2f, r - l, b - t);
        maskCell.leftOffset  = l == 0 ? 1.f : 0.5f;
        maskCell.topOffset =   t == 0 ? 1.f : 0.5f;
        maskCell.rightOffset = r == 1 ? -1.f : -0.5f;
        maskCell.bottomOffset = b == 1 ? -1.f : -0.5f;
        maskCell.mode = mode;
        return maskCell;
    }

    /**
     * Returns one CellShape per photo cell, in cell order. An unknown gridNumber returns an empty
     * list, not null. Every call builds fresh lists, so layouts share no geometry objects.
     */
    static List<CellShape> createLayouts(int gridNumber) {
        List<CellShape> layouts = new ArrayList<>();
        // Java requires constant case labels, so these R.drawable fields must be compile-time
        // constants in this module. The same int selects both a drawable and its geometry.
        switch (gridNumber) {
            // Single cell: one mask over the whole area, built by makeMask(0, 0, 1, 1). Its
            // offsets are 1, 1, -1, -1, so every side sits one full normalBase inside the edge,
            // the same margin draw's border strips cover.
            case R.drawable.complex_grid_101: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_heart, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            case R.drawable.complex_grid_102: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_star, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            // Full-area single mask again. complex_grid_107 and complex_grid_109 through
            // complex_grid_114 follow this same pattern and differ only in the bitmap resource.
            case R.drawable.complex_grid_103: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_circle, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            // Triangle from three explicit vertices. In 1000 by 800 with normalBase 10, (0.5, 0.1,
            // 0, 1) maps to (500, 90), (0.1, 0.9, 1, -1) to (110, 710) and (0.9, 0.9, -1, -1) to
            // (890, 710). The apex moves only down; the base corners move in on both axes.
            case R.drawable.complex_grid_104: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(new TileTransform(0.5f, 0.1f, 0f, 1f));
                positivePaths1.add(new TileTransform(0.1f, 0.9f, 1f, -1f));
                positivePaths1.add(new TileTransform(0.9f, 0.9f, -1f, -1f));
                layouts.add(new CellShape(positivePaths1, null, null, null));
                break;
            }
            // Vertical mirror of the case above. The apex at y 0.9 is pushed up one gap and the
            // base at y 0.1 pushed down, giving (500, 710), (110, 90) and (890, 90) at the same
            // size.
            case R.drawable.complex_grid_105: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(new TileTransform(0.5f, 0.9f, 0f, -1f));
                positivePaths1.add(new TileTransform(0.1f, 0.1f, 1f, 1f));
                positivePaths1.add(new TileTransform(0.9f, 0.1f, -1f, 1f));
                layouts.add(new CellShape(positivePaths1, null, null, null));
                break;
            }
            // Four vertices at the midpoints of the 0.1..0.9 box, each pushed one gap toward the
            // centre on a single axis. In 1000 by 800 with normalBase 10 they map to (500, 90),
            // (890, 400), (500, 710) and (110, 400).
            case R.drawable.complex_grid_106: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(new TileTransform(0.5f, 0.1f, 0f, 1f));
                positivePaths1.add(new TileTransform(0.9f,0.5f, -1f, 0f));
                positivePaths1.add(new TileTransform(0.5f, 0.9f, 0f, -1f));
                positivePaths1.add(new TileTransform(0.1f,0.5f, 1f, 0f));
                layouts.add(new CellShape(positivePaths1, null, null, null));
                break;
            }
            case R.drawable.complex_grid_107: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_six_puls, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            // Unlike its neighbours, this mask spans 0.05..0.95, so no side is exactly 0 or 1 and
            // makeMask gives half offsets on all four sides. The result is centre 0.5 and span
            // 0.9. With a mode other than 0 in 1000 by 800, the left edge is 500 - 450 + 5 = 55.
            case R.drawable.complex_grid_108: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_six, 0.05f, 0.05f, 0.95f, 0.95f));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            case R.drawable.complex_grid_109: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_cloud, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            case R.drawable.complex_grid_110: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_eight, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            case R.drawable.complex_grid_111: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_eight_plus, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            case R.drawable.complex_grid_112: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_five, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            case R.drawable.complex_grid_113: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_sixteen, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            case R.drawable.complex_grid_114: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_sun, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));
                break;
            }
            // Two cells split by a shared zigzag. Cell one has two presets, then five points
            // alternating x 0.45 and 0.55 from y 0.1 to 0.9 with scaleX -0.5, then two more
            // presets. At (0.45, 0.1) in 1000 by 800 with normalBase 10, cell one's vertex is at x
            // 445 and cell two's at 455, so the seam is 10 pixels wide.
            case R.drawable.complex_grid_201: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(16));
                positivePaths1.add(new TileTransform(0.45, 0.1, -0.5, 0.8));
                positivePaths1.add(new TileTransform(0.55, 0.3, -0.5, 0.4));
                positivePaths1.add(new TileTransform(0.45, 0.5, -0.5, 0));
                positivePaths1.add(new TileTransform(0.55, 0.7, -0.5, -0.4));
                positivePaths1.add(new TileTransform(0.45, 0.9, -0.5, -0.8));
                positivePaths1.add(TileTransform.getPreset(21));
                positivePaths1.add(TileTransform.getPreset(3));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                // The second cell walks the zigzag in the same top-to-bottom order. Only the sign
                // of scaleX differs on the shared points, and scaleY runs 0.8 down to -0.8 in both
                // cells, so matching points move the same distance vertically.
                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(1));
                positivePaths2.add(TileTransform.getPreset(17));
                positivePaths2.add(new TileTransform(0.45, 0.1, 0.5, 0.8));
                positivePaths2.add(new TileTransform(0.55, 0.3, 0.5, 0.4));
                positivePaths2.add(new TileTransform(0.45, 0.5, 0.5, 0));
                positivePaths2.add(new TileTransform(0.55, 0.7, 0.5, -0.4));
                positivePaths2.add(new TileTransform(0.45, 0.9, 0.5, -0.8));
                positivePaths2.add(TileTransform.getPreset(20));
                positivePaths2.add(TileTransform.getPreset(2));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                break;
            }
            // Horizontal version of the zigzag: five points alternate y 0.55 and 0.45 from x 0.1
            // to 0.9, with scaleY -0.5 in cell one and +0.5 in cell two. At (0.5, 0.55) in 1000 by
            // 800 with normalBase 10, the first cell's vertex is at y 435 and the second's at 445.
            case R.drawable.complex_grid_202: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(23));
                positivePaths1.add(new TileTransform(0.1, 0.55, 0.8, -0.5));
                positivePaths1.add(new TileTransform(0.3, 0.45, 0.4, -0.5));
                positivePaths1.add(new TileTransform(0.5, 0.55, 0, -0.5));
                positivePaths1.add(new TileTransform(0.7, 0.45, -0.4, -0.5));
                positivePaths1.add(new TileTransform(0.9, 0.55, -0.8, -0.5));
                positivePaths1.add(TileTransform.getPreset(18));
                positivePaths1.add(TileTransform.getPreset(1));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(3));
                positivePaths2.add(TileTransform.getPreset(22));
                positivePaths2.add(new TileTransform(0.1, 0.55, 0.8, 0.5));
                positivePaths2.add(new TileTransform(0.3, 0.45, 0.4, 0.5));
                positivePaths2.add(new TileTransform(0.5, 0.55, 0, 0.5));
                positivePaths2.add(new TileTransform(0.7, 0.45, -0.4, 0.5));
                positivePaths2.add(new TileTransform(0.9, 0.55, -0.8, 0.5));
                positivePaths2.add(TileTransform.getPreset(19));
                positivePaths2.add(TileTransform.getPreset(2));
                layouts.add(new CellShape(positivePaths2, null, null, null));
                break;
            }
            // Two cells from the same bitmap resource: one stretched over the whole area, one over
            // 0.2..0.8 with half offsets. The first cell has no negative list, so its drawn shape
            // still covers the second cell's region.
            case R.drawable.complex_grid_203: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_four, 0.2f, 0.2f, 0.8f, 0.8f));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_204: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_heart, 0.2f, 0.2f, 0.8f, 0.8f));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            // Two triangles built only from presets, listed in preset order. draw reads each
            // preset's originX, originY, scaleX and scaleY like any other vertex.
            case R.drawable.complex_grid_205: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(5));
                positivePaths1.add(TileTransform.getPreset(14));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(7));
                positivePaths2.add(TileTransform.getPreset(2));
                positivePaths2.add(TileTransform.getPreset(11));
                layouts.add(new CellShape(positivePaths2, null, null, null));
                break;
            }
            case R.drawable.complex_grid_206: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(13));
                positivePaths1.add(TileTransform.getPreset(10));
                positivePaths1.add(TileTransform.getPreset(3));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(4));
                positivePaths2.add(TileTransform.getPreset(1));
                positivePaths2.add(TileTransform.getPreset(8));
                layouts.add(new CellShape(positivePaths2, null, null, null));
                break;
            }
            // Overlapping masks. makeMask(0.5, 0.5, 1, 1) gives centre 0.75, span 0.5 and offsets
            // 0.5, 0.5, -1, -1. makeMask(0, 0, 0.85, 0.85) gives centre 0.425, span 0.85 and
            // offsets 1, 1, -0.5, -0.5. Neither cell erases the other, so their boxes overlap
            // between 0.5 and 0.85 on both axes.
            case R.drawable.complex_grid_207: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_heart, 0.5f, 0.5f, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_heart, 0f, 0f, 0.85f, 0.85f));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            // Full-area first cell, plus an inner mask over 0.4..1 with centre 0.7, span 0.6 and
            // offsets 0.5, 0.5, -1, -1. complex_grid_211, complex_grid_213 and complex_grid_214
            // repeat these bounds with other bitmaps.
            case R.drawable.complex_grid_208: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.elephant, 0.4f, 0.4f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            // The MaskCell constructor is called directly with nine arguments, so none of
            // makeMask's offset assignments run. After the resource it receives 0 and 0 (1 and 1
            // for the second cell), 2f / SQRT2 twice (about 1.414), and four zeros. computeBounds
            // clamps whatever extends past the view.
            case R.drawable.complex_grid_209: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(new MaskCell(R.drawable.mask_circle_mini, 0f, 0f, 2f / SQRT2, 2f / SQRT2, 0f, 0f, 0f, 0f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(new MaskCell(R.drawable.mask_circle_mini, 1f, 1f, 2f / SQRT2, 2f / SQRT2, 0f, 0f, 0f, 0f));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            // Inner mask over 0.1..0.9: centre 0.5, span 0.8, with half offsets on every side
            // because no edge is exactly 0 or 1.
            case R.drawable.complex_grid_210: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_star, 0.1f, 0.1f, 0.9f, 0.9f));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_211: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.cake, 0.4f, 0.4f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_212: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.camera, 0.2f, 0.2f, 0.8f, 0.8f));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_213: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.beer, 0.4f, 0.4f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_214: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.duck, 0.4f, 0.4f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            // From this case through complex_grid_221, except complex_grid_220, the inner mask
            // spans 0.5..1 on both axes: centre 0.75, span 0.5, offsets 0.5, 0.5, -1, -1.
            case R.drawable.complex_grid_215: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.cup_water, 0.5f, 0.5f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_216: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.music_circle, 0.5f, 0.5f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_217: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.hexagon, 0.5f, 0.5f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_218: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.message, 0.5f, 0.5f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_219: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.thumb, 0.5f, 0.5f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            // Inner mask in the top-right corner over x 0.7..1 and y 0..0.3. It has centre 0.85,
            // 0.15, span 0.3, and offsets 0.5 left, 1 top, -1 right, -0.5 bottom, so the two sides
            // on the area edge get full gaps.
            case R.drawable.complex_grid_220: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.moon, 0.7f, 0f, 1, 0.3f));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            case R.drawable.complex_grid_221: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.tree, 0.5f, 0.5f, 1, 1));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            // Same corner placement with a larger box, x 0.6..1 and y 0..0.4, giving centre 0.8,
            // 0.2 and span 0.4.
            case R.drawable.complex_grid_222: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.weather_night, 0.6f, 0f, 1, 0.4f));
                layouts.add(new CellShape(null, null, mask2, null));
                break;
            }
            // Three cells. The first two share a centre vertex at (0.5, 0.5) with scaleY -0.5 *
            // (SQRT2 - 1), about -0.2071, and scaleX -0.5 in the first cell and +0.5 in the
            // second. In 1000 by 800 with normalBase 10, those vertices land at (495, 397.93) and
            // (505, 397.93).
            case R.drawable.complex_grid_301: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(16));
                positivePaths1.add(new TileTransform(0.5f, 0.5f, -0.5f, -0.5f * (SQRT2 - 1.f)));
                positivePaths1.add(TileTransform.getPreset(14));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(17));
                positivePaths2.add(TileTransform.getPreset(1));
                positivePaths2.add(TileTransform.getPreset(8));
                positivePaths2.add(new TileTransform(0.5f, 0.5f, 0.5f, -0.5f * (SQRT2 - 1.f)));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(12));
                positivePaths3.add(TileTransform.getPreset(10));
                positivePaths3.add(TileTransform.getPreset(11));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Same shared centre vertex, pushed down instead: scaleY +0.5 * (SQRT2 - 1), about
            // +0.2071, with scaleX -0.5 in the second cell and +0.5 in the third.
            case R.drawable.complex_grid_302: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(6));
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(5));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(21));
                positivePaths2.add(TileTransform.getPreset(3));
                positivePaths2.add(TileTransform.getPreset(13));
                positivePaths2.add(new TileTransform(0.5f, 0.5f, -0.5f, 0.5f * (SQRT2 - 1.f)));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(TileTransform.getPreset(20));
                positivePaths3.add(new TileTransform(0.5f, 0.5f, 0.5f, 0.5f * (SQRT2 - 1.f)));
                positivePaths3.add(TileTransform.getPreset(7));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Centre-vertex pattern on the other axis: scaleX -0.5 * (SQRT2 - 1), about -0.2071,
            // with scaleY -0.5 in the second cell and +0.5 in the third. Here the float scale is
            // widened to double for the constructor.
            case R.drawable.complex_grid_303: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(9));
                positivePaths1.add(TileTransform.getPreset(7));
                positivePaths1.add(TileTransform.getPreset(8));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(23));
                positivePaths2.add(TileTransform.getPreset(0));
                positivePaths2.add(TileTransform.getPreset(5));
                positivePaths2.add(new TileTransform(0.5, 0.5, -0.5f * (SQRT2 - 1.f), -0.5f));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(3));
                positivePaths3.add(TileTransform.getPreset(22));
                positivePaths3.add(new TileTransform(0.5, 0.5, -0.5f * (SQRT2 - 1.f), 0.5f));
                positivePaths3.add(TileTransform.getPreset(10));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Mirror of the case above, with scaleX +0.5 * (SQRT2 - 1) on both shared centre
            // vertices.
            case R.drawable.complex_grid_304: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(15));
                positivePaths1.add(TileTransform.getPreset(13));
                positivePaths1.add(TileTransform.getPreset(14));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(19));
                positivePaths2.add(TileTransform.getPreset(2));
                positivePaths2.add(TileTransform.getPreset(11));
                positivePaths2.add(new TileTransform(0.5, 0.5, 0.5f * (SQRT2 - 1.f), 0.5f));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(1));
                positivePaths3.add(TileTransform.getPreset(18));
                positivePaths3.add(new TileTransform(0.5, 0.5, 0.5f * (SQRT2 - 1.f), -0.5f));
                positivePaths3.add(TileTransform.getPreset(4));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Two frames around a centre rectangle, built without a negative list. Cell one's
            // explicit vertices go (0.5, 0.25), (0.2, 0.25), (0.2, 0.75), (0.5, 0.75); cell two
            // uses the same path on the right, at x 0.8. At (0.2, 0.25) in 1000 by 800 with
            // normalBase 10, cell one's vertex lands at (195, 195) and cell three's at (205, 205).
            case R.drawable.complex_grid_305: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(16));
                positivePaths1.add(new TileTransform(0.5f, 0.25f, -0.5, -0.5));
                positivePaths1.add(new TileTransform(0.2f, 0.25f, -0.5, -0.5));
                positivePaths1.add(new TileTransform(0.2f, 0.75f, -0.5, 0.5));
                positivePaths1.add(new TileTransform(0.5f, 0.75f, -0.5, 0.5));
                positivePaths1.add(TileTransform.getPreset(21));
                positivePaths1.add(TileTransform.getPreset(3));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(2));
                positivePaths2.add(TileTransform.getPreset(20));
                positivePaths2.add(new TileTransform(0.5f, 0.75f, 0.5, 0.5));
                positivePaths2.add(new TileTransform(0.8f, 0.75f, 0.5, 0.5));
                positivePaths2.add(new TileTransform(0.8f, 0.25f, 0.5, -0.5));
                positivePaths2.add(new TileTransform(0.5f, 0.25f, 0.5, -0.5));
                positivePaths2.add(TileTransform.getPreset(17));
                positivePaths2.add(TileTransform.getPreset(1));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(new TileTransform(0.2f, 0.25f, 0.5, 0.5));
                positivePaths3.add(new TileTransform(0.8f, 0.25f, -0.5, 0.5));
                positivePaths3.add(new TileTransform(0.8f, 0.75f, -0.5, -0.5));
                positivePaths3.add(new TileTransform(0.2f, 0.75f, 0.5, -0.5));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Top and bottom halves each erase the centre rectangle 0.2..0.8 by 0.25..0.75, and
            // the third cell is that rectangle. The halves meet at y 0.5 with half insets, at 395
            // and 405 in a height of 800.
            case R.drawable.complex_grid_306: {
                List<TileTransform> positivePaths1 = rectPolygon(0.f, 0.f, 1.f, 0.5f);
                List<TileTransform> positivePaths2 = rectPolygon(0.2f, 0.25f, 0.8f, 0.75f);
                layouts.add(new CellShape(positivePaths1, positivePaths2, null, null));

                List<TileTransform> positivePaths3 = rectPolygon(0.f, 0.5f, 1.f, 1f);
                List<TileTransform> positivePaths4 = rectPolygon(0.2f, 0.25f, 0.8f, 0.75f);
                layouts.add(new CellShape(positivePaths3, positivePaths4, null, null));

                List<TileTransform> positivePaths5 = rectPolygon(0.2f, 0.25f, 0.8f, 0.75f);
                layouts.add(new CellShape(positivePaths5, null, null, null));
                break;
            }
            // Left and right halves each erase a mode 0 mask over 0.25..0.75, and the third cell
            // draws the same mask positively. Mode 0 keeps the box square in any view, for example
            // 390 by 390 pixels for the positive copy in 1000 by 800.
            case R.drawable.complex_grid_308: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                List<TileTransform> positivePaths1 = rectPolygon(0.f, 0.f, 0.5f, 1f);
                layouts.add(new CellShape(positivePaths1, null, null, mask1));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                List<TileTransform> positivePaths2 = rectPolygon(0.5f, 0.f, 1.f, 1f);
                layouts.add(new CellShape(positivePaths2, null, null, mask2));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                layouts.add(new CellShape(null, null, mask3, null));
                break;
            }
            // Like the case above, but the two outer cells are preset triangles instead of
            // rectPolygon halves. Each still erases the same mode 0 mask that forms the third
            // cell.
            case R.drawable.complex_grid_309: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(13));
                positivePaths1.add(TileTransform.getPreset(10));
                positivePaths1.add(TileTransform.getPreset(3));
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f,0));
                layouts.add(new CellShape(positivePaths1, null, null, mask1));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(4));
                positivePaths2.add(TileTransform.getPreset(1));
                positivePaths2.add(TileTransform.getPreset(8));
                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                layouts.add(new CellShape(positivePaths2, null, null, mask2));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                layouts.add(new CellShape(null, null, mask3, null));
                break;
            }
            // Left and right halves minus a diamond with vertices (0.5, 0.25), (0.75, 0.5), (0.5,
            // 0.75) and (0.25, 0.5); the diamond itself is the third cell. In 1000 by 800 with
            // normalBase 10, the hole maps to (500, 195), (755, 400), (500, 605), (245, 400). The
            // positive copy maps to (500, 205), (745, 400), (500, 595), (255, 400).
            case R.drawable.complex_grid_310: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(new TileTransform(0.5f, 0.25f, 0f, 0.5f));
                positivePaths1.add(new TileTransform(0.75f, 0.5f, -0.5, 0));
                positivePaths1.add(new TileTransform(0.5f, 0.75f, 0, -0.5f));
                positivePaths1.add(new TileTransform(0.25f, 0.5f, 0.5, 0f));
                List<TileTransform> positivePaths2 = rectPolygon(0.f, 0.f, 0.5f, 1f);
                layouts.add(new CellShape(positivePaths2, positivePaths1, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(new TileTransform(0.5f, 0.25f, 0f, 0.5f));
                positivePaths3.add(new TileTransform(0.75f, 0.5f, -0.5, 0));
                positivePaths3.add(new TileTransform(0.5f, 0.75f, 0, -0.5f));
                positivePaths3.add(new TileTransform(0.25f, 0.5f, 0.5, 0f));
                List<TileTransform> positivePaths4 = rectPolygon(0.5f, 0.f, 1.f, 1f);
                layouts.add(new CellShape(positivePaths4, positivePaths3, null, null));

                List<TileTransform> positivePaths5 = new ArrayList<>();
                positivePaths5.add(new TileTransform(0.5f, 0.25f, 0f, 0.5f));
                positivePaths5.add(new TileTransform(0.75f, 0.5f, -0.5, 0));
                positivePaths5.add(new TileTransform(0.5f, 0.75f, 0, -0.5f));
                positivePaths5.add(new TileTransform(0.25f, 0.5f, 0.5, 0f));
                layouts.add(new CellShape(positivePaths5, null, null, null));
                break;
            }
            // Halves minus an inner mask over 0.2..0.8, with that mask as the third cell. All
            // three come from makeMask, so mode stays as MaskCell sets it, rather than the 0
            // passed in complex_grid_308.
            case R.drawable.complex_grid_311: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_five, 0.2f, 0.2f, 0.8f, 0.8f));
                List<TileTransform> positivePaths1 = rectPolygon(0.f, 0.f, 0.5f, 1f);
                layouts.add(new CellShape(positivePaths1, null, null, mask1));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_five, 0.2f, 0.2f, 0.8f, 0.8f));
                List<TileTransform> positivePaths2 = rectPolygon(0.5f, 0.f, 1.f, 1f);
                layouts.add(new CellShape(positivePaths2, null, null, mask2));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_five, 0.2f, 0.2f, 0.8f, 0.8f));
                layouts.add(new CellShape(null, null, mask3, null));
                break;
            }
            // Preset-only cases such as this one, complex_grid_314, complex_grid_315,
            // complex_grid_316 and complex_grid_408 take all their geometry from
            // TileTransform.getPreset.
            case R.drawable.complex_grid_312: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(5));
                positivePaths1.add(TileTransform.getPreset(6));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(13));
                positivePaths2.add(TileTransform.getPreset(14));
                positivePaths2.add(TileTransform.getPreset(15));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(7));
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(TileTransform.getPreset(11));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // First cell: the full area minus two mode 0 masks centred on corners.
            // makeMaskWithMode(-0.5, 0.5, 0.5, 1.5, 0) gives centre (0, 1), span 1 and half
            // offsets. In 1000 by 800 with normalBase 10, its positive copy in cell two spans x
            // -395..395 and y 405..1195, which computeBounds clamps to 0..395 by 405..800. The
            // other mask is centred at (1, 0).
            case R.drawable.complex_grid_313: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMaskWithMode(R.drawable.mask_circle_mini, -0.5f, 0.5f, 0.5f, 1.5f, 0));
                mask1.add(makeMaskWithMode(R.drawable.mask_circle_mini, 0.5f, -0.5f, 1.5f, 0.5f, 0));
                List<TileTransform> positivePaths1 = rectPolygon(0.f, 0.f, 1.f, 1f);
                layouts.add(new CellShape(positivePaths1, null, null, mask1));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMaskWithMode(R.drawable.mask_circle_mini, -0.5f, 0.5f, 0.5f, 1.5f, 0));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMaskWithMode(R.drawable.mask_circle_mini, 0.5f, -0.5f, 1.5f, 0.5f, 0));
                layouts.add(new CellShape(null, null, mask3, null));
                break;
            }
            case R.drawable.complex_grid_314: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(5));
                positivePaths1.add(TileTransform.getPreset(6));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(7));
                positivePaths2.add(TileTransform.getPreset(8));
                positivePaths2.add(TileTransform.getPreset(9));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(13));
                positivePaths3.add(TileTransform.getPreset(10));
                positivePaths3.add(TileTransform.getPreset(3));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            case R.drawable.complex_grid_315: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(5));
                positivePaths1.add(TileTransform.getPreset(14));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(7));
                positivePaths2.add(TileTransform.getPreset(8));
                positivePaths2.add(TileTransform.getPreset(9));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(10));
                positivePaths3.add(TileTransform.getPreset(11));
                positivePaths3.add(TileTransform.getPreset(12));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            case R.drawable.complex_grid_316: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(10));
                positivePaths1.add(TileTransform.getPreset(11));
                positivePaths1.add(TileTransform.getPreset(12));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(13));
                positivePaths2.add(TileTransform.getPreset(14));
                positivePaths2.add(TileTransform.getPreset(15));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(4));
                positivePaths3.add(TileTransform.getPreset(1));
                positivePaths3.add(TileTransform.getPreset(8));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Two preset triangles, each minus the top-right quadrant, plus that quadrant as the
            // third cell. The quadrant's top and right sides lie on the area edge and get full
            // insets; the other two get half insets.
            case R.drawable.complex_grid_317: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(5));
                positivePaths1.add(TileTransform.getPreset(14));
                List<TileTransform> positivePaths2 = rectPolygon(0.5f, 0f, 1f, 0.5f);
                layouts.add(new CellShape(positivePaths1, positivePaths2, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(7));
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(TileTransform.getPreset(11));
                List<TileTransform> positivePaths4 = rectPolygon(0.5f, 0f, 1f, 0.5f);
                layouts.add(new CellShape(positivePaths3, positivePaths4, null, null));

                List<TileTransform> positivePaths5 = rectPolygon(0.5f, 0f, 1f, 0.5f);
                layouts.add(new CellShape(positivePaths5, null, null, null));
                break;
            }
            // Same pattern with the top-left quadrant removed and used as the third cell.
            // complex_grid_319 and complex_grid_320 repeat it with the bottom-left and
            // bottom-right quadrants.
            case R.drawable.complex_grid_318: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(1));
                positivePaths1.add(TileTransform.getPreset(8));
                List<TileTransform> positivePaths2 = rectPolygon(0f, 0f, 0.5f, 0.5f);
                layouts.add(new CellShape(positivePaths1, positivePaths2, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(13));
                positivePaths3.add(TileTransform.getPreset(10));
                positivePaths3.add(TileTransform.getPreset(3));
                List<TileTransform> positivePaths4 = rectPolygon(0f, 0f, 0.5f, 0.5f);
                layouts.add(new CellShape(positivePaths3, positivePaths4, null, null));

                List<TileTransform> positivePaths5 = rectPolygon(0f, 0f, 0.5f, 0.5f);
                layouts.add(new CellShape(positivePaths5, null, null, null));
                break;
            }
            case R.drawable.complex_grid_319: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(5));
                positivePaths1.add(TileTransform.getPreset(14));
                List<TileTransform> positivePaths2 = rectPolygon(0f, 0.5f, 0.5f, 1f);
                layouts.add(new CellShape(positivePaths1, positivePaths2, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(7));
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(TileTransform.getPreset(11));
                List<TileTransform> positivePaths4 = rectPolygon(0f, 0.5f, 0.5f, 1f);
                layouts.add(new CellShape(positivePaths3, positivePaths4, null, null));

                List<TileTransform> positivePaths5 = rectPolygon(0f, 0.5f, 0.5f, 1f);
                layouts.add(new CellShape(positivePaths5, null, null, null));
                break;
            }
            case R.drawable.complex_grid_320: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(1));
                positivePaths1.add(TileTransform.getPreset(8));
                List<TileTransform> positivePaths2 = rectPolygon(0.5f, 0.5f, 1f, 1f);
                layouts.add(new CellShape(positivePaths1, positivePaths2, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(13));
                positivePaths3.add(TileTransform.getPreset(10));
                positivePaths3.add(TileTransform.getPreset(3));
                List<TileTransform> positivePaths4 = rectPolygon(0.5f, 0.5f, 1f, 1f);
                layouts.add(new CellShape(positivePaths3, positivePaths4, null, null));

                List<TileTransform> positivePaths5 = rectPolygon(0.5f, 0.5f, 1f, 1f);
                layouts.add(new CellShape(positivePaths5, null, null, null));
                break;
            }
            // Three cells with slanted boundaries whose multipliers come from SQRT5: SQRT5 / 4. is
            // about 0.559, SQRT5 / 4. + 1 about 1.559, and SQRT5 / 2. + 1 about 2.118. In a 1000
            // by 1000 area with normalBase 10, cell one's vertex (1, 0, -2.118, 1) maps to about
            // (978.8, 10), and (0, 0.5, 1, -0.559) to about (10, 494.4).
            case R.drawable.complex_grid_321: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(new TileTransform(0f, 0.5f, 1f, -SQRT5 / 4.));
                positivePaths1.add(new TileTransform(1f, 0f, -(SQRT5 / 2. + 1),  1f));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                // The middle cell's corners pair up with the outer cells' vertices. At (0, 0.5) it
                // uses scaleY +0.559 where cell one uses -0.559, so the two vertices end up about
                // 11.2 pixels apart at normalBase 10.
                positivePaths2.add(new TileTransform(0f, 0.5f, 1f, SQRT5 / 4.));
                positivePaths2.add(new TileTransform(1f, 0f, -1f, (SQRT5 / 4. + 1.f)));
                positivePaths2.add(new TileTransform(1f, 0.5f, -1f, -SQRT5 / 4.));
                positivePaths2.add(new TileTransform(0f, 1f, 1f, -(SQRT5 / 4. + 1.f)));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(new TileTransform(1f, 0.5f, -1f, SQRT5 / 4.));
                positivePaths3.add(new TileTransform(0f, 1f, (SQRT5 / 2. + 1), -1f));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Left-right mirror of the case above: originX values 0 and 1 swap, and the signs of
            // the x multipliers flip with them.
            case R.drawable.complex_grid_322: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(1));
                positivePaths1.add(new TileTransform(1f, 0.5f, -1f, -SQRT5 / 4.));
                positivePaths1.add(new TileTransform(0f, 0f, (SQRT5 / 2. + 1), 1f));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(new TileTransform(1f, 0.5f, -1f,  SQRT5 / 4.));
                positivePaths2.add(new TileTransform(0f, 0f, 1f, (SQRT5 / 4. + 1.f)));
                positivePaths2.add(new TileTransform(0f, 0.5f, 1f, -SQRT5 / 4.));
                positivePaths2.add(new TileTransform(1f, 1f, -1f, -(SQRT5 / 4. + 1.f)));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(3));
                positivePaths3.add(new TileTransform(0f, 0.5f, 1f, SQRT5 / 4.));
                positivePaths3.add(new TileTransform(1f, 1f, -(SQRT5 / 2. + 1), -1f));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Transposed version of complex_grid_321. The slanted boundaries meet the top and
            // bottom edges at x 0.5, and the SQRT5 multipliers move to the x axis, for example
            // (0.5, 0, -0.559, 1) in cell one.
            case R.drawable.complex_grid_323: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(new TileTransform(0.5f, 0f, -SQRT5 / 4., 1f));
                positivePaths1.add(new TileTransform(0f, 1f, 1f, -(SQRT5 / 2. + 1)));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(new TileTransform(0.5f, 0f, SQRT5 / 4., 1f));
                positivePaths2.add(new TileTransform(0f, 1f, (SQRT5 / 4. + 1.f), -1f));
                positivePaths2.add(new TileTransform(0.5f, 1f, -SQRT5 / 4., -1f));
                positivePaths2.add(new TileTransform(1f, 0f, -(SQRT5 / 4. + 1.f), 1f));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(new TileTransform(0.5f, 1f, SQRT5 / 4., -1f));
                positivePaths3.add(new TileTransform(1f, 0f, -1f, (SQRT5 / 2. + 1)));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Vertical mirror of complex_grid_323: vertices at y 0 and 1 swap, and the y
            // multiplier signs flip.
            case R.drawable.complex_grid_324: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(3));
                positivePaths1.add(new TileTransform(0.5f, 1f, -SQRT5 / 4., -1f));
                positivePaths1.add(new TileTransform(0f, 0f, 1f, (SQRT5 / 2. + 1)));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(new TileTransform(0.5f, 1f, SQRT5 / 4., -1f));
                positivePaths2.add(new TileTransform(0f, 0f, (SQRT5 / 4. + 1.f), 1f));
                positivePaths2.add(new TileTransform(0.5f, 0f, -SQRT5 / 4., 1f));
                positivePaths2.add(new TileTransform(1f, 1f, -(SQRT5 / 4. + 1.f), -1f));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(1));
                positivePaths3.add(new TileTransform(0.5f, 0f, SQRT5 / 4., 1f));
                positivePaths3.add(new TileTransform(1f, 1f, -1f, -(SQRT5 / 2. + 1)));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // The first cell repeats complex_grid_324's first cell. The second is a triangle whose
            // corners (0, 0) and (1, 0) are pushed in by 1.559 gaps across and one down, and whose
            // apex (0.5, 1) is pushed up by 2.118 gaps. In 1000 by 1000 with normalBase 10, the
            // apex lands at about (500, 978.8).
            case R.drawable.complex_grid_325: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(3));
                positivePaths1.add(new TileTransform(0.5f, 1f, -SQRT5 / 4., -1f));
                positivePaths1.add(new TileTransform(0f, 0f, 1f, (SQRT5 / 2. + 1)));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(new TileTransform(0f, 0f, SQRT5 / 4. + 1, 1f));
                positivePaths2.add(new TileTransform(1f, 0f, -(SQRT5 / 4. + 1), 1f));
                positivePaths2.add(new TileTransform(0.5f, 1f, 0f, -(SQRT5 / 2. + 1)));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(new TileTransform(0.5f, 1f, SQRT5 / 4, -1f));
                positivePaths3.add(new TileTransform(1f, 0f, -1f, (SQRT5 / 2. + 1)));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Uses (SQRT2 + 1) / 2, about 1.207, and (SQRT2 - 1) / 2, about 0.207, both in float.
            // At (0.5, 0), cell one uses scaleX -1.207 and cell two +0.207. In 1000 by 800 with
            // normalBase 10, that gives x 487.93 and 502.07.
            case R.drawable.complex_grid_326: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(new TileTransform(0.5f, 0f, -(SQRT2 + 1.f) / 2f, 1f));
                positivePaths1.add(new TileTransform(0f, 0.5f, 1f, -(SQRT2 + 1.f) / 2f));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(1));
                positivePaths2.add(new TileTransform(0.5f, 0f, (SQRT2 - 1.f) / 2f, 1f));
                positivePaths2.add(new TileTransform(0f, 0.5f, 1f, (SQRT2 - 1.f) / 2f));
                positivePaths2.add(TileTransform.getPreset(3));
                positivePaths2.add(new TileTransform(0.5f, 1f, -(SQRT2 - 1.f) / 2f, -1f));
                positivePaths2.add(new TileTransform(1f, 0.5f, -1f, -(SQRT2 - 1.f) / 2f));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(new TileTransform(0.5f, 1f, (SQRT2 + 1.f) / 2f, -1f));
                positivePaths3.add(new TileTransform(1f, 0.5f, -1f, (SQRT2 + 1.f) / 2f));
                layouts.add(new CellShape(positivePaths3, null, null, null));
                break;
            }
            // Four cells. Cells two and three share the centre point with scaleX -0.5 - SQRT2 *
            // 0.5 and +0.5 + SQRT2 * 0.5 (about -1.207 and +1.207), both with scaleY +0.5. In 1000
            // by 800 with normalBase 10, these vertices sit at (487.93, 405) and (512.07, 405).
            case R.drawable.complex_grid_401: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(1));
                positivePaths1.add(TileTransform.getPreset(18));
                positivePaths1.add(TileTransform.getPreset(23));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(22));
                positivePaths2.add(new TileTransform(0.5f, 0.5f, -0.5 - SQRT2 * 0.5, 0.5f));
                positivePaths2.add(TileTransform.getPreset(14));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(new TileTransform(0.5f, 0.5f, 0.5 + SQRT2 * 0.5, 0.5f));
                positivePaths3.add(TileTransform.getPreset(19));
                positivePaths3.add(TileTransform.getPreset(8));
                layouts.add(new CellShape(positivePaths3, null, null, null));

                List<TileTransform> positivePaths4 = new ArrayList<>();
                positivePaths4.add(TileTransform.getPreset(12));
                positivePaths4.add(TileTransform.getPreset(10));
                positivePaths4.add(TileTransform.getPreset(11));
                layouts.add(new CellShape(positivePaths4, null, null, null));
                break;
            }
            // Counterpart of complex_grid_401 with the shared centre vertices pushed up instead
            // (scaleY -0.5). Cell four is a four-preset polygon.
            case R.drawable.complex_grid_402: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(5));
                positivePaths1.add(TileTransform.getPreset(6));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(13));
                positivePaths2.add(new TileTransform(0.5f, 0.5f, -0.5 - SQRT2 * 0.5, -0.5f));
                positivePaths2.add(TileTransform.getPreset(23));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(new TileTransform(0.5f, 0.5f, 0.5 + SQRT2 * 0.5, -0.5f));
                positivePaths3.add(TileTransform.getPreset(7));
                positivePaths3.add(TileTransform.getPreset(18));
                layouts.add(new CellShape(positivePaths3, null, null, null));

                List<TileTransform> positivePaths4 = new ArrayList<>();
                positivePaths4.add(TileTransform.getPreset(22));
                positivePaths4.add(TileTransform.getPreset(19));
                positivePaths4.add(TileTransform.getPreset(2));
                positivePaths4.add(TileTransform.getPreset(3));
                layouts.add(new CellShape(positivePaths4, null, null, null));
                break;
            }
            // Four interlocking cells around the centre. Each explicit point appears in two
            // neighbouring cells with the sign flipped on one axis: (0.4, 0.25) has scales (-0.5,
            // 0.5) in cell one and (0.5, 0.5) in cell two. Presets 24 to 27 are used only in this
            // case.
            case R.drawable.complex_grid_403: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(16));
                positivePaths1.add(new TileTransform(0.4, 0.25, -0.5, 0.5));
                positivePaths1.add(TileTransform.getPreset(24));
                positivePaths1.add(new TileTransform(0.25, 0.6, 0.5, -0.5));
                positivePaths1.add(TileTransform.getPreset(23));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(1));
                positivePaths2.add(TileTransform.getPreset(18));
                positivePaths2.add(new TileTransform(0.75, 0.4, -0.5, -0.5));
                positivePaths2.add(TileTransform.getPreset(25));
                positivePaths2.add(new TileTransform(0.4, 0.25, 0.5, 0.5));
                positivePaths2.add(TileTransform.getPreset(17));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(TileTransform.getPreset(20));
                positivePaths3.add(new TileTransform(0.6, 0.75, 0.5, -0.5));
                positivePaths3.add(TileTransform.getPreset(26));
                positivePaths3.add(new TileTransform(0.75, 0.4, -0.5, 0.5));
                positivePaths3.add(TileTransform.getPreset(19));
                layouts.add(new CellShape(positivePaths3, null, null, null));

                List<TileTransform> positivePaths4 = new ArrayList<>();
                positivePaths4.add(TileTransform.getPreset(3));
                positivePaths4.add(TileTransform.getPreset(22));
                positivePaths4.add(new TileTransform(0.25, 0.6, 0.5, 0.5));
                positivePaths4.add(TileTransform.getPreset(27));
                positivePaths4.add(new TileTransform(0.6, 0.75, -0.5, -0.5));
                positivePaths4.add(TileTransform.getPreset(21));
                layouts.add(new CellShape(positivePaths4, null, null, null));
                break;
            }
            // Full-area first cell and three inner masks of span 0.5, centred at (0.35, 0.35),
            // (0.65, 0.35) and (0.5, 0.65). None touches an edge, so all get half offsets, and
            // their boxes overlap each other.
            case R.drawable.complex_grid_404: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0.f, 0.f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_circle, 0.1f, 0.1f, 0.6f, 0.6f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_circle, 0.4f, 0.1f, 0.9f, 0.6f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_circle, 0.25f, 0.4f, 0.75f, 0.9f));
                layouts.add(new CellShape(null, null, mask4, null));

                break;
            }
            // Four quadrilaterals in a pinwheel, meeting at (0.5, 0.5). Each border point sits at
            // a quarter position. At (0.75, 0), cell one pushes it left by half a gap and cell two
            // pushes it right, giving 745 and 755 in a 1000-wide area with normalBase 10.
            case R.drawable.complex_grid_405: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(new TileTransform(0.75f, 0.f, -0.5, 1f));
                positivePaths1.add(new TileTransform(0.5f, 0.5f, -0.5, -0.5f));
                positivePaths1.add(new TileTransform(0.f, 0.25f, 1f, -0.5f));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(1));
                positivePaths2.add(new TileTransform(1.f, 0.75f, -1f, -0.5f));
                positivePaths2.add(new TileTransform(0.5f, 0.5f, 0.5, -0.5f));
                positivePaths2.add(new TileTransform(0.75f, 0.f, 0.5, 1f));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(new TileTransform(0.25f, 1.f, 0.5, -1f));
                positivePaths3.add(new TileTransform(0.5f, 0.5f, 0.5, 0.5f));
                positivePaths3.add(new TileTransform(1.f, 0.75f, -1f, 0.5f));
                layouts.add(new CellShape(positivePaths3, null, null, null));

                List<TileTransform> positivePaths4 = new ArrayList<>();
                positivePaths4.add(TileTransform.getPreset(3));
                positivePaths4.add(new TileTransform(0.f, 0.25f, 1f, 0.5f));
                positivePaths4.add(new TileTransform(0.5f, 0.5f, -0.5, 0.5f));
                positivePaths4.add(new TileTransform(0.25f, 1.f, -0.5, -1f));
                layouts.add(new CellShape(positivePaths4, null, null, null));
                break;
            }
            // Two large rectangles overlap: 0..2/3 by 1/3..1, and 1/3..1 by 0..2/3. Each has a
            // preset triangle erased, and two small corner rectangles fill in. rectPolygon treats
            // 1f / 3f and 2f / 3f as interior, so those sides get half insets.
            case R.drawable.complex_grid_406: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(1));
                positivePaths1.add(TileTransform.getPreset(8));
                List<TileTransform> positivePaths2 = rectPolygon(0f, 1f / 3f, 2f / 3f, 1f);
                layouts.add(new CellShape(positivePaths2, positivePaths1, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(13));
                positivePaths3.add(TileTransform.getPreset(10));
                positivePaths3.add(TileTransform.getPreset(3));
                List<TileTransform> positivePaths4 = rectPolygon(1f / 3f, 0f, 1f, 2f / 3f);
                layouts.add(new CellShape(positivePaths4, positivePaths3, null, null));

                List<TileTransform> positivePaths5 = rectPolygon(0f, 0f, 1f / 3f, 1f / 3f);
                layouts.add(new CellShape(positivePaths5, null, null, null));

                List<TileTransform> positivePaths6 = rectPolygon(2f / 3f, 2f / 3f, 1f, 1f);
                layouts.add(new CellShape(positivePaths6, null, null, null));
                break;
            }
            // Mirror of complex_grid_406. The large rectangles are 0..2/3 squared and 1/3..1
            // squared, each minus a preset triangle, and the small cells sit in the bottom-left
            // and top-right corners.
            case R.drawable.complex_grid_407: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(11));
                positivePaths1.add(TileTransform.getPreset(7));
                positivePaths1.add(TileTransform.getPreset(2));
                List<TileTransform> positivePaths2 = rectPolygon(0f, 0f, 2f / 3f, 2f / 3f);
                layouts.add(new CellShape(positivePaths2, positivePaths1, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(0));
                positivePaths3.add(TileTransform.getPreset(5));
                positivePaths3.add(TileTransform.getPreset(14));
                List<TileTransform> positivePaths4 = rectPolygon(1f / 3f, 1f / 3f, 1f, 1f);
                layouts.add(new CellShape(positivePaths4, positivePaths3, null, null));

                List<TileTransform> positivePaths5 = rectPolygon(0f, 2f / 3f, 1f / 3f, 1f);
                layouts.add(new CellShape(positivePaths5, null, null, null));

                List<TileTransform> positivePaths6 = rectPolygon(2f / 3f, 0f, 1f, 1f / 3f);
                layouts.add(new CellShape(positivePaths6, null, null, null));
                break;
            }
            case R.drawable.complex_grid_408: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(6));
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(5));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(9));
                positivePaths2.add(TileTransform.getPreset(7));
                positivePaths2.add(TileTransform.getPreset(8));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(12));
                positivePaths3.add(TileTransform.getPreset(10));
                positivePaths3.add(TileTransform.getPreset(11));
                layouts.add(new CellShape(positivePaths3, null, null, null));

                List<TileTransform> positivePaths4 = new ArrayList<>();
                positivePaths4.add(TileTransform.getPreset(15));
                positivePaths4.add(TileTransform.getPreset(13));
                positivePaths4.add(TileTransform.getPreset(14));
                layouts.add(new CellShape(positivePaths4, null, null, null));
                break;
            }
            // Pinwheel like complex_grid_405, turning the other way: the border points sit at
            // (0.25, 0), (1, 0.25), (0.75, 1) and (0, 0.75).
            case R.drawable.complex_grid_409: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(new TileTransform(0.25f, 0f, -0.5, 1f));
                positivePaths1.add(new TileTransform(0.5f, 0.5f, -0.5, -0.5f));
                positivePaths1.add(new TileTransform(0.f, 0.75f, 1f, -0.5f));
                layouts.add(new CellShape(positivePaths1,null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(1));
                positivePaths2.add(new TileTransform(1f, 0.25f, -1f, -0.5f));
                positivePaths2.add(new TileTransform(0.5f, 0.5f, 0.5, -0.5f));
                positivePaths2.add(new TileTransform(0.25f, 0f, 0.5, 1f));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(new TileTransform(0.75f, 1f, 0.5, -1f));
                positivePaths3.add(new TileTransform(0.5f, 0.5f, 0.5, 0.5f));
                positivePaths3.add(new TileTransform(1f, 0.25f, -1f, 0.5f));
                layouts.add(new CellShape(positivePaths3, null, null, null));

                List<TileTransform> positivePaths4 = new ArrayList<>();
                positivePaths4.add(TileTransform.getPreset(3));
                positivePaths4.add(new TileTransform(0.f, 0.75f, 1f, 0.5f));
                positivePaths4.add(new TileTransform(0.5f, 0.5f, -0.5, 0.5f));
                positivePaths4.add(new TileTransform(0.75f, 1f, -0.5, -1f));
                layouts.add(new CellShape(positivePaths4, null, null, null));
                break;
            }
            // Four cells, each with one positive and one negative mask built with the
            // five-argument constructor, so makeMask's offset assignments do not run. Each cell's
            // negative position equals the next cell's positive one, and the fourth cell's matches
            // the first cell's. The positions form a cycle: (0.5, 0), (1, 0.5), (0.5, 1), (0,
            // 0.5).
            case R.drawable.complex_grid_410: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(new MaskCell(R.drawable.mask_circle_mini, 0.5f, 0.f, 1f, 1f));
                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(new MaskCell(R.drawable.mask_circle_mini, 1f, 0.5f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask1, mask2));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(new MaskCell(R.drawable.mask_circle_mini, 1f, 0.5f, 1f, 1f));
                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(new MaskCell(R.drawable.mask_circle_mini, 0.5f, 1f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask3, mask4));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(new MaskCell(R.drawable.mask_circle_mini, 0.5f, 1f, 1f, 1f));
                List<MaskCell> mask6 = new ArrayList<>();
                mask6.add(new MaskCell(R.drawable.mask_circle_mini, 0f, 0.5f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask5, mask6));

                List<MaskCell> mask7 = new ArrayList<>();
                mask7.add(new MaskCell(R.drawable.mask_circle_mini, 0f, 0.5f, 1f, 1f));
                List<MaskCell> mask8 = new ArrayList<>();
                mask8.add(new MaskCell(R.drawable.mask_circle_mini, 0.5f, 0f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask7, mask8));
                break;
            }
            // Full-area cell plus three boxes of span 0.4: one centred at (0.5, 0.3) and two side
            // by side at (0.28, 0.7) and (0.72, 0.7). All get half offsets.
            case R.drawable.complex_grid_411: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_circle_mini, 0.3f, 0.1f, 0.7f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_circle_mini, 0.08f, 0.5f, 0.48f, 0.9f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_circle_mini, 0.52f, 0.5f, 0.92f, 0.9f));
                layouts.add(new CellShape(null, null, mask4, null));
                break;
            }
            // Full-area cell, a box over 0.05..0.55 by 0.275..0.725 on the left, and two boxes
            // stacked on the right that meet at y 0.5, each with half offsets there.
            case R.drawable.complex_grid_412: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_heart, 0.05f, 0.275f, 0.55f, 0.725f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_heart, 0.45f, 0.05f, 0.95f, 0.5f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_heart, 0.45f, 0.5f, 0.95f, 0.95f));
                layouts.add(new CellShape(null, null, mask4, null));
                break;
            }
            // Mirror of complex_grid_412: two boxes stacked on the left meeting at y 0.5, and one
            // box on the right over y 0.25..0.75.
            case R.drawable.complex_grid_413: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_six, 0.05f, 0.05f, 0.55f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_six, 0.05f, 0.5f, 0.55f, 0.95f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_six, 0.45f, 0.25f, 0.95f, 0.75f));
                layouts.add(new CellShape(null, null, mask4, null));
                break;
            }
            // Four preset triangles, each minus the same mode 0 mask, and that mask as the fifth
            // cell. Each cell gets its own list and MaskCell.
            case R.drawable.complex_grid_501: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(6));
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(5));
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                layouts.add(new CellShape(positivePaths1, null, null, mask1));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(9));
                positivePaths2.add(TileTransform.getPreset(7));
                positivePaths2.add(TileTransform.getPreset(8));
                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                layouts.add(new CellShape(positivePaths2, null, null, mask2));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(12));
                positivePaths3.add(TileTransform.getPreset(10));
                positivePaths3.add(TileTransform.getPreset(11));
                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                layouts.add(new CellShape(positivePaths3, null, null, mask3));

                List<TileTransform> positivePaths4 = new ArrayList<>();
                positivePaths4.add(TileTransform.getPreset(15));
                positivePaths4.add(TileTransform.getPreset(13));
                positivePaths4.add(TileTransform.getPreset(14));
                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                layouts.add(new CellShape(positivePaths4, null, null, mask4));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f, 0));
                layouts.add(new CellShape(null, null, mask5, null));
                break;
            }
            // Four quadrants, each minus the centre square 0.25..0.75, and the square as the fifth
            // cell. In a 1000-wide area with normalBase 10, the top-left quadrant's right side is
            // at 495 and the top-right quadrant's left side at 505.
            case R.drawable.complex_grid_502: {
                List<TileTransform> positivePaths1 = rectPolygon(0f, 0f, 0.5f, 0.5f);
                List<TileTransform> positivePaths2 = rectPolygon(0.25f, 0.25f, 0.75f,0.75f);
                layouts.add(new CellShape(positivePaths1, positivePaths2, null, null));

                List<TileTransform> positivePaths3 = rectPolygon(0.5f, 0f, 1f, 0.5f);
                List<TileTransform> positivePaths4 = rectPolygon(0.25f, 0.25f, 0.75f,0.75f);
                layouts.add(new CellShape(positivePaths3, positivePaths4, null, null));

                List<TileTransform> positivePaths5 = rectPolygon(0.5f, 0.5f, 1f, 1f);
                List<TileTransform> positivePaths6 = rectPolygon(0.25f, 0.25f, 0.75f,0.75f);
                layouts.add(new CellShape(positivePaths5, positivePaths6, null, null));

                List<TileTransform> positivePaths7 = rectPolygon(0f, 0.5f, 0.5f, 1f);
                List<TileTransform> positivePaths8 = rectPolygon(0.25f, 0.25f, 0.75f,0.75f);
                layouts.add(new CellShape(positivePaths7, positivePaths8, null, null));

                List<TileTransform> positivePaths9 = rectPolygon(0.25f, 0.25f, 0.75f,0.75f);
                layouts.add(new CellShape(positivePaths9, null, null, null));
                break;
            }
            // Combines complex_grid_502's quadrants with complex_grid_501's mode 0 mask, which is
            // erased from each quadrant and drawn as the fifth cell.
            case R.drawable.complex_grid_503: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f,0));
                List<TileTransform> positivePaths1 = rectPolygon(0f, 0f, 0.5f, 0.5f);
                layouts.add(new CellShape(positivePaths1, null, null, mask1));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f,0));
                List<TileTransform> positivePaths2 = rectPolygon(0.5f, 0f, 1f, 0.5f);
                layouts.add(new CellShape(positivePaths2, null, null, mask2));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f,0));
                List<TileTransform> positivePaths3 = rectPolygon(0.5f, 0.5f, 1f, 1f);
                layouts.add(new CellShape(positivePaths3, null, null, mask3));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f,0));
                List<TileTransform> positivePaths4 = rectPolygon(0f, 0.5f, 0.5f, 1f);
                layouts.add(new CellShape(positivePaths4, null, null, mask4));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMaskWithMode(R.drawable.mask_circle, 0.25f, 0.25f, 0.75f, 0.75f,0));
                layouts.add(new CellShape(null, null, mask5, null));
                break;
            }
            // Quadrants minus complex_grid_310's diamond, with the diamond as the fifth cell. The
            // diamond's vertices are rebuilt for every cell.
            case R.drawable.complex_grid_504: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(new TileTransform(0.5f, 0.25f, 0f, 0.5f));
                positivePaths1.add(new TileTransform(0.75f, 0.5f, -0.5, 0));
                positivePaths1.add(new TileTransform(0.5f, 0.75f, 0, -0.5f));
                positivePaths1.add(new TileTransform(0.25f, 0.5f, 0.5, 0f));
                List<TileTransform> positivePaths2 = rectPolygon(0.f, 0.f, 0.5f, 0.5f);
                layouts.add(new CellShape(positivePaths2, positivePaths1, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(new TileTransform(0.5f, 0.25f, 0f, 0.5f));
                positivePaths3.add(new TileTransform(0.75f, 0.5f, -0.5, 0));
                positivePaths3.add(new TileTransform(0.5f, 0.75f, 0, -0.5f));
                positivePaths3.add(new TileTransform(0.25f, 0.5f, 0.5, 0f));
                List<TileTransform> positivePaths4 = rectPolygon(0.5f, 0.f, 1.f, 0.5f);
                layouts.add(new CellShape(positivePaths4, positivePaths3, null, null));

                List<TileTransform> positivePaths5 = new ArrayList<>();
                positivePaths5.add(new TileTransform(0.5f, 0.25f, 0f, 0.5f));
                positivePaths5.add(new TileTransform(0.75f, 0.5f, -0.5, 0));
                positivePaths5.add(new TileTransform(0.5f, 0.75f, 0, -0.5f));
                positivePaths5.add(new TileTransform(0.25f, 0.5f, 0.5, 0f));
                List<TileTransform> positivePaths6 = rectPolygon(0.5f, 0.5f, 1.f, 1f);
                layouts.add(new CellShape(positivePaths6, positivePaths5, null, null));

                List<TileTransform> positivePaths7 = new ArrayList<>();
                positivePaths7.add(new TileTransform(0.5f, 0.25f, 0f, 0.5f));
                positivePaths7.add(new TileTransform(0.75f, 0.5f, -0.5, 0));
                positivePaths7.add(new TileTransform(0.5f, 0.75f, 0, -0.5f));
                positivePaths7.add(new TileTransform(0.25f, 0.5f, 0.5, 0f));
                List<TileTransform> positivePaths8 = rectPolygon(0.f, 0.5f, 0.5f, 1.f);
                layouts.add(new CellShape(positivePaths8, positivePaths7, null, null));

                List<TileTransform> positivePaths9 = new ArrayList<>();
                positivePaths9.add(new TileTransform(0.5f, 0.25f, 0f, 0.5f));
                positivePaths9.add(new TileTransform(0.75f, 0.5f, -0.5, 0));
                positivePaths9.add(new TileTransform(0.5f, 0.75f, 0, -0.5f));
                positivePaths9.add(new TileTransform(0.25f, 0.5f, 0.5, 0f));
                layouts.add(new CellShape(positivePaths9, null, null, null));
                break;
            }
            // Preset triangles minus the centre square 0.25..0.75, with the square as the fifth
            // cell.
            case R.drawable.complex_grid_505: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(6));
                positivePaths1.add(TileTransform.getPreset(4));
                positivePaths1.add(TileTransform.getPreset(5));
                List<TileTransform> positivePaths2 = rectPolygon(0.25f, 0.25f, 0.75f, 0.75f);
                layouts.add(new CellShape(positivePaths1, positivePaths2, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(9));
                positivePaths3.add(TileTransform.getPreset(7));
                positivePaths3.add(TileTransform.getPreset(8));
                List<TileTransform> positivePaths4 = rectPolygon(0.25f, 0.25f, 0.75f, 0.75f);
                layouts.add(new CellShape(positivePaths3, positivePaths4, null, null));

                List<TileTransform> positivePaths5 = new ArrayList<>();
                positivePaths5.add(TileTransform.getPreset(12));
                positivePaths5.add(TileTransform.getPreset(10));
                positivePaths5.add(TileTransform.getPreset(11));
                List<TileTransform> positivePaths6 = rectPolygon(0.25f, 0.25f, 0.75f,0.75f);
                layouts.add(new CellShape(positivePaths5, positivePaths6, null, null));

                List<TileTransform> positivePaths7 = new ArrayList<>();
                positivePaths7.add(TileTransform.getPreset(15));
                positivePaths7.add(TileTransform.getPreset(13));
                positivePaths7.add(TileTransform.getPreset(14));
                List<TileTransform> positivePaths8 = rectPolygon(0.25f, 0.25f, 0.75f, 0.75f);
                layouts.add(new CellShape(positivePaths7, positivePaths8, null, null));

                List<TileTransform> positivePaths9 = rectPolygon(0.25f, 0.25f, 0.75f, 0.75f);
                layouts.add(new CellShape(positivePaths9, null, null, null));
                break;
            }
            // First cell: the full area minus four masks centred on the four corners, each from
            // makeMask with span 1 and half offsets. Cells two to five draw those masks
            // positively. Their mode stays as MaskCell sets it, rather than the 0 passed in
            // complex_grid_313.
            case R.drawable.complex_grid_506: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_circle_mini, -0.5f, -0.5f, 0.5f, 0.5f));
                mask1.add(makeMask(R.drawable.mask_circle_mini, 0.5f, -0.5f, 1.5f, 0.5f));
                mask1.add(makeMask(R.drawable.mask_circle_mini, 0.5f, 0.5f, 1.5f, 1.5f));
                mask1.add(makeMask(R.drawable.mask_circle_mini, -0.5f, 0.5f, 0.5f, 1.5f));
                List<TileTransform> positivePaths1 = rectPolygon(0f, 0f, 1f, 1f);
                layouts.add(new CellShape(positivePaths1, null, null, mask1));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_circle_mini, -0.5f, -0.5f, 0.5f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_circle_mini, 0.5f, -0.5f, 1.5f, 0.5f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_circle_mini, 0.5f, 0.5f, 1.5f, 1.5f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.mask_circle_mini, -0.5f, 0.5f, 0.5f, 1.5f));
                layouts.add(new CellShape(null, null, mask5, null));
                break;
            }
            // Five cells. (float) 1 / 3 is about 0.3333. -0.5 * SQRT2 is about -0.707, so cell
            // one's vertex (0.5, 0, -0.707, 1) maps to (492.93, 10) in 1000 by 800 with normalBase
            // 10, while cell four's (0.5, 0, 0.5, 1) maps to (505, 10).
            case R.drawable.complex_grid_507: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(new TileTransform(0.5, 0, -0.5 * SQRT2, 1f));
                positivePaths1.add(new TileTransform(((float)1/3), 0.2f, -0.5, -0.5));
                positivePaths1.add(new TileTransform(0, 0.25f, 1f, -0.5));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(new TileTransform(((float)1/3), 0.2f, -0.5, 0.5));
                positivePaths2.add(new TileTransform(0, 0.25f, 1f, 0.5));
                positivePaths2.add(new TileTransform(0, 0.75f, 1f, -0.5));
                positivePaths2.add(new TileTransform(((float)1/3), 0.8f, -0.5, -0.5));
                positivePaths2.add(new TileTransform(0.75f, 0.5f, -0.5, 0));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(3));
                positivePaths3.add(new TileTransform(0, 0.75f, 1f, 0.5));
                positivePaths3.add(new TileTransform(((float)1/3), 0.8f, -0.5, 0.5));
                positivePaths3.add(new TileTransform(0.5, 1f,  -0.5 * SQRT2, -1f));
                layouts.add(new CellShape(positivePaths3, null, null, null));

                List<TileTransform> positivePaths4 = new ArrayList<>();
                positivePaths4.add(TileTransform.getPreset(1));
                positivePaths4.add(new TileTransform(0.5, 0f,  0.5, 1f));
                positivePaths4.add(new TileTransform(((float)1/3), 0.2f, 0.5, 0f));
                positivePaths4.add(new TileTransform(0.75f, 0.5f, 0.5, -0.5));
                positivePaths4.add(TileTransform.getPreset(18));
                layouts.add(new CellShape(positivePaths4, null, null, null));

                List<TileTransform> positivePaths5 = new ArrayList<>();
                positivePaths5.add(TileTransform.getPreset(2));
                positivePaths5.add(new TileTransform(0.5, 1f,  0.5,  -1f));
                positivePaths5.add(new TileTransform(((float)1/3), 0.8f, 0.5, 0f));
                positivePaths5.add(new TileTransform(0.75f, 0.5f, 0.5, 0.5));
                positivePaths5.add(TileTransform.getPreset(19));
                layouts.add(new CellShape(positivePaths5, null, null, null));
                break;
            }
            case R.drawable.complex_grid_508: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_four_plus, 0.1f, 0.1f, 0.5f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_four_plus, 0.5f, 0.1f, 0.9f, 0.5f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_four_plus, 0.1f, 0.5f, 0.5f, 0.9f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.mask_four_plus, 0.5f, 0.5f, 0.9f, 0.9f));
                layouts.add(new CellShape(null, null, mask5, null));
                break;
            }
            // Four corner cells and a six-vertex middle cell. 0.33333334f and 0.6666667f equal 1f
            // / 3f and 2f / 3f. The middle cell uses scaleY +0.5 at 0.33333334f and -0.5 at
            // 0.6666667f, the opposite sign to the neighbouring corner cells.
            case R.drawable.complex_grid_509: {
                List<TileTransform> positivePaths1 = new ArrayList<>();
                positivePaths1.add(TileTransform.getPreset(0));
                positivePaths1.add(TileTransform.getPreset(16));
                positivePaths1.add(new TileTransform(0.5f, 0.2f, -0.5, -0.5));
                positivePaths1.add(new TileTransform(0f, 0.33333334f, 1f, -0.5));
                layouts.add(new CellShape(positivePaths1, null, null, null));

                List<TileTransform> positivePaths2 = new ArrayList<>();
                positivePaths2.add(TileTransform.getPreset(1));
                positivePaths2.add(TileTransform.getPreset(17));
                positivePaths2.add(new TileTransform(0.5f, 0.2f, 0.5, -0.5));
                positivePaths2.add(new TileTransform(1f, 0.33333334f, -1f, -0.5));
                layouts.add(new CellShape(positivePaths2, null, null, null));

                List<TileTransform> positivePaths3 = new ArrayList<>();
                positivePaths3.add(TileTransform.getPreset(2));
                positivePaths3.add(TileTransform.getPreset(20));
                positivePaths3.add(new TileTransform(0.5f, 0.8f, 0.5, 0.5));
                positivePaths3.add(new TileTransform(1f, 0.6666667f, -1f, 0.5));
                layouts.add(new CellShape(positivePaths3, null, null, null));

                List<TileTransform> positivePaths4 = new ArrayList<>();
                positivePaths4.add(TileTransform.getPreset(3));
                positivePaths4.add(TileTransform.getPreset(21));
                positivePaths4.add(new TileTransform(0.5f, 0.8f, -0.5, 0.5));
                positivePaths4.add(new TileTransform(0f, 0.6666667f, 1f, 0.5));
                layouts.add(new CellShape(positivePaths4, null, null, null));

                List<TileTransform> positivePaths5 = new ArrayList<>();
                positivePaths5.add(new TileTransform(0.5f, 0.2f, 0f, 0.5));
                positivePaths5.add(new TileTransform(1f, 0.33333334f, -1f, 0.5));
                positivePaths5.add(new TileTransform(1f, 0.6666667f, -1f, -0.5));
                positivePaths5.add(new TileTransform(0.5f, 0.8f, 0f, -0.5));
                positivePaths5.add(new TileTransform(0f, 0.6666667f, 1f, -0.5));
                positivePaths5.add(new TileTransform(0f, 0.33333334f, 1f, 0.5));
                layouts.add(new CellShape(positivePaths5, null, null, null));
                break;
            }
            // Four quadrant masks and a centre mask over 0.2..0.8 as the fifth cell. Quadrant
            // offsets are 1 on outer sides and 0.5 on sides at 0.5. complex_grid_511 to
            // complex_grid_513 use the same boxes with other centre bitmaps.
            case R.drawable.complex_grid_510: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f, 0.5f, 0.5f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_four, 0.5f, 0f, 1f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_four, 0f, 0.5f, 0.5f, 1f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_four, 0.5f, 0.5f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.mask_heart, 0.2f, 0.2f, 0.8f, 0.8f));
                layouts.add(new CellShape(null, null, mask5, null));
                break;
            }
            case R.drawable.complex_grid_511: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f,0.5f, 0.5f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_four, 0.5f, 0f, 1f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_four, 0f, 0.5f, 0.5f, 1f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_four, 0.5f, 0.5f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.mask_cloud, 0.2f, 0.2f, 0.8f, 0.8f));
                layouts.add(new CellShape(null, null, mask5, null));
                break;
            }
            case R.drawable.complex_grid_512: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f, 0.5f, 0.5f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_four, 0.5f, 0f, 1f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_four, 0f, 0.5f, 0.5f, 1f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_four, 0.5f, 0.5f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.mask_six, 0.2f, 0.2f, 0.8f, 0.8f));
                layouts.add(new CellShape(null, null, mask5, null));
                break;
            }
            case R.drawable.complex_grid_513: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f,0.5f, 0.5f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_four, 0.5f, 0f ,1f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_four, 0f, 0.5f, 0.5f, 1f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_four, 0.5f, 0.5f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.mask_six_puls, 0.2f, 0.2f, 0.8f, 0.8f));
                layouts.add(new CellShape(null, null, mask5, null));
                break;
            }
            // Full area plus five boxes of span 0.45: four at quadrant positions inside
            // 0.05..0.95, and one over 0.275..0.725 that overlaps all four.
            case R.drawable.complex_grid_601: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f,1f, 1f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_four_plus, 0.05f, 0.05f ,0.5f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_four_plus, 0.50f, 0.05f ,0.95f, 0.5f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_four_plus, 0.275f, 0.275f ,0.725f, 0.725f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.mask_four_plus, 0.05f, 0.50f, 0.50f, 0.95f));
                layouts.add(new CellShape(null, null, mask5, null));

                List<MaskCell> mask6 = new ArrayList<>();
                mask6.add(makeMask(R.drawable.mask_four_plus, 0.5f, 0.5f ,0.95f, 0.95f));
                layouts.add(new CellShape(null, null, mask6, null));
                break;
            }
            // Full area plus five boxes of span 0.4: two on top at x 0..0.4 and 0.6..1, one over
            // 0.3..0.7, and two at the bottom. Boxes touching x 0 or 1 get full offsets on that
            // side.
            case R.drawable.complex_grid_602: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0.f,1f, 1f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_six, 0f, 0.1f,0.4f, 0.5f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.mask_six, 0.6f,0.1f, 1f, 0.5f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_six, 0.3f, 0.3f,0.7f, 0.7f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.mask_six, 0.f, 0.5f, 0.4f, 0.9f));
                layouts.add(new CellShape(null, null, mask5, null));

                List<MaskCell> mask6 = new ArrayList<>();
                mask6.add(makeMask(R.drawable.mask_six, 0.6f, 0.5f, 1f,0.9f));
                layouts.add(new CellShape(null, null, mask6, null));
                break;
            }
            // Full area plus five bitmap boxes: four corner boxes of span 0.4 or 0.45 and a centre
            // box over 0.3..0.7. For example, makeMask(0, 0, 0.4, 0.4) gives offsets 1, 1, -0.5,
            // -0.5.
            case R.drawable.complex_grid_603: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.tree, 0, 0, 0.4f, 0.4f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.weather_night, 0.6f, 0.f, 1f, 0.4f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.elephant, 0.f, 0.55f, 0.45f, 1f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.duck, 0.6f, 0.6f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask5, null));

                List<MaskCell> mask6 = new ArrayList<>();
                mask6.add(makeMask(R.drawable.camera, 0.3f, 0.3f, 0.7f, 0.7f));
                layouts.add(new CellShape(null, null, mask6, null));
                break;
            }
            // Same structure as complex_grid_603, but the bottom pair spans 0..0.5 and 0.5..1, so
            // those two boxes meet at x 0.5 with half insets on each side.
            case R.drawable.complex_grid_604: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0, 0, 1, 1));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.beer, 0, 0, 0.4f, 0.4f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.moon, 0.6f, 0.f, 1f, 0.4f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.cake, 0.f, 0.5f, 0.5f, 1f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.music_circle, 0.5f, 0.5f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask5, null));

                List<MaskCell> mask6 = new ArrayList<>();
                mask6.add(makeMask(R.drawable.mask_heart, 0.3f, 0.3f, 0.7f, 0.7f));
                layouts.add(new CellShape(null, null, mask6, null));
                break;
            }
            // Corner boxes of span 0.45 leave a 0.1 band between neighbours. The centre box over
            // 0.2..0.8 overlaps all four.
            case R.drawable.complex_grid_605: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask1, null));

                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.cup_water, 0f, 0f, 0.45f, 0.45f));
                layouts.add(new CellShape(null, null, mask2, null));

                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.hexagon, 0.55f, 0f, 1f, 0.45f));
                layouts.add(new CellShape(null, null, mask3, null));

                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.message, 0f, 0.55f, 0.45f, 1f));
                layouts.add(new CellShape(null, null, mask4, null));

                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.thumb, 0.55f, 0.55f, 1f, 1f));
                layouts.add(new CellShape(null, null, mask5, null));

                List<MaskCell> mask6 = new ArrayList<>();
                mask6.add(makeMask(R.drawable.mask_star, 0.2f, 0.2f, 0.8f, 0.8f));
                layouts.add(new CellShape(null, null, mask6, null));
                break;
            }
            // Corner boxes of mixed spans (0.5 by 0.4 top-left, 0.4 top-right, 0.45 bottom-left,
            // 0.4 bottom-right) and a centre box over 0.25..0.75.
            case R.drawable.complex_grid_606: {
                List<MaskCell> mask1 = new ArrayList<>();
                mask1.add(makeMask(R.drawable.mask_four, 0f, 0.f,1f, 1f));
                layouts.add(new CellShape(null, null, mask1, null));
                List<MaskCell> mask2 = new ArrayList<>();
                mask2.add(makeMask(R.drawable.mask_cloud, 0.f, 0f,0.5f, 0.4f));
                layouts.add(new CellShape(null, null, mask2, null));
                List<MaskCell> mask3 = new ArrayList<>();
                mask3.add(makeMask(R.drawable.weather_night, 0.6f, 0.f,1f, 0.4f));
                layouts.add(new CellShape(null, null, mask3, null));
                List<MaskCell> mask4 = new ArrayList<>();
                mask4.add(makeMask(R.drawable.mask_star, 0f, 0.55f,0.45f, 1f));
                layouts.add(new CellShape(null, null, mask4, null));
                List<MaskCell> mask5 = new ArrayList<>();
                mask5.add(makeMask(R.drawable.mask_eight_plus, 0.6f, 0.6f, 1f,1f));
                layouts.add(new CellShape(null, null, mask5, null));
                List<MaskCell> mask6 = new ArrayList<>();
                mask6.add(makeMask(R.drawable.mask_sun, 0.25f, 0.25f, 0.75f,0.75f));
                layouts.add(new CellShape(null, null, mask6, null));
                break;
            }
            default:
                break;
        }
        return layouts;
    }
}
