package com.freecollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The free collage's square workspace. Each photo is a piece drawn through its own matrix; one
 * finger moves the piece under it, two fingers also scale it about their midpoint. The piece
 * touched last is drawn on top.
 */
public class FreeCollageView extends View {
    private final List<Piece> pieces = new ArrayList<>();
    private Piece active;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public FreeCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPiece(Bitmap bitmap) {
        pieces.add(new Piece(bitmap));
        placePieces();
        invalidate();
    }

    public int getPieceCount() {
        return pieces.size();
    }

    /**
     * Where the piece at index (drawing order) lies on the workspace.
     */
    public RectF getPieceBounds(int index) {
        // Index 0 is drawn first. A touched piece moves to the last index, so indexes change while
        // the user works.
        Piece piece = pieces.get(index);
        RectF bounds = new RectF(0, 0, piece.bitmap.getWidth(), piece.bitmap.getHeight());
        // The matrix only translates and scales, so the mapped rectangle is exactly the drawn
        // picture.
        piece.matrix.mapRect(bounds);
        return bounds;
    }

    /**
     * As wide as it may be, and as high as wide while the height allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 1080 and an at-most height of 1500 give 1080 x 1080; a height of 800
        // gives 800 x 800.
        int side = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placePieces();
    }

    /**
     * Pieces not placed yet get half the workspace's side and are spread along its diagonal, so
     * each stays partly in sight. Needs the size, so it waits for the first layout.
     */
    private void placePieces() {
        int side = getWidth();
        // Before the first layout the width is 0. Pieces added then are placed on onSizeChanged,
        // using the final count.
        if (side == 0) {
            return;
        }
        for (int i = 0; i < pieces.size(); i++) {
            Piece piece = pieces.get(i);
            // Placed pieces keep their matrix, so a later size change or a new piece does not undo
            // the user's moves.
            if (piece.placed) {
                continue;
            }
            // Example: side 1000, three pieces, a 2000 x 1000 photo at index 0. The scale of 0.25
            // gives 500 x 250 and a center of 250, so its top left lands at (0, 125).
            float scale = side / 2f / Math.max(piece.bitmap.getWidth(), piece.bitmap.getHeight());
            float center = side * (i + 1f) / (pieces.size() + 1f);
            piece.matrix.setScale(scale, scale);
            piece.matrix.postTranslate(center - piece.bitmap.getWidth() * scale / 2,
                    center - piece.bitmap.getHeight() * scale / 2);
            piece.placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Piece piece : pieces) {
            canvas.drawBitmap(piece.bitmap, piece.matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = pieceAt(event.getX(), event.getY());
                // Returning false on the down leaves the rest of this gesture to other views.
                if (active == null) {
                    return false;
                }
                // Moved to the end so it is drawn on top and is hit first next time.
                pieces.remove(active);
                pieces.add(active);
                break;
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    return false;
                }
                // Applies the change since the last event, then takes the new finger positions as
                // the base.
                remember(event, -1, active.matrix);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = null;
                return true;
            default:
                break;
        }
        // A finger going up no longer counts, so the next move does not jump.
        int leaving = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                ? event.getActionIndex() : -1;
        // Also re-bases after a down or a second finger landing, so the next move starts from zero
        // change.
        remember(event, leaving, null);
        return true;
    }

    /**
     * Takes the midpoint and spread of the fingers on the piece (all but leaving); with a matrix,
     * first moves and scales it by their change since the last event.
     */
    private void remember(MotionEvent event, int leaving, Matrix matrix) {
        float x = 0;
        float y = 0;
        float[] two = new float[4];
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == leaving) {
                continue;
            }
            x += event.getX(i);
            y += event.getY(i);
            if (count < 2) {
                two[count * 2] = event.getX(i);
                two[count * 2 + 1] = event.getY(i);
            }
            count++;
        }
        // count is at least one: a finger is left out only on POINTER_UP, when two or more are
        // down.
        x /= count;
        y /= count;
        // The spread of the first two remaining fingers; 0 with a single finger.
        float span = count > 1 ? (float) Math.hypot(two[2] - two[0], two[3] - two[1]) : 0;
        if (matrix != null) {
            matrix.postTranslate(x - lastX, y - lastY);
            // Skipped when either spread is 0 (one finger), which also avoids dividing by zero.
            // Example: a spread going from 200 to 300 scales by 1.5 about the midpoint.
            if (span > 0 && lastSpan > 0) {
                matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            }
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
    }

    /**
     * The topmost piece whose picture covers the point, or null.
     */
    private Piece pieceAt(float x, float y) {
        for (int i = pieces.size() - 1; i >= 0; i--) {
            if (getPieceBounds(i).contains(x, y)) {
                return pieces.get(i);
            }
        }
        return null;
    }

    private static class Piece {
        final Bitmap bitmap;
        final Matrix matrix = new Matrix();
        boolean placed;

        Piece(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
