package util.photovideo;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sequence an export renders: the segments, then each overlay (text, sticker) drawn on top
 * of the frames whose time lies in its window.
 */
public class ExportSequence extends SequenceController {
    private final List<Drawable> overlays = new ArrayList<Drawable>();
    /**
     * windows.get(i) belongs to overlays.get(i).
     */
    private final List<int[]> windows = new ArrayList<int[]>();
    private final Canvas canvas = new Canvas();

    /**
     * The overlay is drawn from startTime to endTime, both in ms and inclusive.
     */
    public void addOverlay(Drawable overlay, int startTime, int endTime) {
        overlays.add(overlay);
        windows.add(new int[] {startTime, endTime});
    }

    public void addSegment(TransitionFrame segment) {
        addSegments(Collections.singletonList(segment));
    }

    @Override
    public boolean advance(int elapsedTime, int ts) {
        boolean finished = super.advance(elapsedTime, ts);
        // The canvas is pointed at the frame only after super has drawn the segments, so the
        // overlays land on top.
        canvas.setBitmap(getBitmap());
        for (int i = 0; i < overlays.size(); i++) {
            int[] window = windows.get(i);
            // Both ends are inclusive and compared with elapsedTime in ms.
            if (elapsedTime >= window[0] && elapsedTime <= window[1]) {
                overlays.get(i).draw(canvas);
            }
        }
        // Detached, so the canvas holds no bitmap between frames.
        canvas.setBitmap(null);
        return finished;
    }
}
