package util.photovideo;

import android.graphics.Color;

import java.util.List;

import util.photovideo.animation.SequenceGroup;

/**
 * Plays a slideshow's segments back to back into its renderer's bitmap, with the timing of
 * SequenceGroup. Each frame starts from black, and a segment that is left is finished, so it lets
 * go of its photos.
 */
public class SequenceController extends SequenceGroup {
    private PhotoAnimator renderer;
    /**
     * -1 means no segment has been drawn yet.
     */
    private int current = -1;

    public void setRenderer(PhotoAnimator renderer) {
        this.renderer = renderer;
    }

    public void addSegments(List<TransitionFrame> segments) {
        for (TransitionFrame segment : segments) {
            addChild(segment);
        }
    }

    @Override
    public boolean advance(int elapsedTime, int ts) {
        // The segments may be shared with another renderer, so the target is set on every frame.
        setBitmap(renderer.getBitmap());
        // Each frame starts from black before the segments draw.
        getBitmap().eraseColor(Color.BLACK);

        List<TransitionFrame> segments = getChildren();
        int index = 0;
        // There must be at least one segment. A segment owns times up to and including its end.
        // For durations 3000 and 3000, time 3000 is in segment 0 and 3001 in segment 1. Times past
        // the total stay on the last segment.
        int end = segments.get(0).getDuration();
        while (index < segments.size() - 1 && elapsedTime > end) {
            index++;
            end += segments.get(index).getDuration();
        }
        // The left segment is finished only when the index changes; the size check covers a list
        // that has shrunk.
        if (current >= 0 && current != index && current < segments.size()) {
            segments.get(current).onFinish();
        }
        current = index;
        return super.advance(elapsedTime, ts);
    }
}
