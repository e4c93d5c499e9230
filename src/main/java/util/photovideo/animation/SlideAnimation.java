/*
 * Builds a page change in which the old page moves out of frame in a random direction, while the
 * new page, given no transform, runs beside it for the enter duration. A still PaintedFrame of the
 * new page then follows for the exit duration.
 */
package util.photovideo.animation;

import com.photoeditormaster.minebex.R;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class SlideAnimation extends PageAnimation {
    @Override
    public TransitionFrame createTransition(BitmapSource page1, BitmapSource page2) {
        SequenceGroup group = new SequenceGroup();
        ParallelGroup parallel = new ParallelGroup();
        TransformTransition incoming = new TransformTransition(page2);
        incoming.setDuration(getEnterDuration());
        parallel.addChild(incoming);
        TransformTransition outgoing = new TransformTransition(page1);
        outgoing.setDuration(getEnterDuration());
        // Math.random() stays below 1, so dir is always 0 to 3 and every value has a case: 0 moves
        // left, 2 moves right, and 1 and 3 move along y by -1 and +1.
        int dir = (int) (Math.random() * 4);
        switch (dir) {
            case 0:
                // Translations are fractions of the frame width, so -1 moves the page one full
                // width to the left.
                outgoing.setFloatTranslation(0, 0, -1, 0);
                break;
            case 1:
                outgoing.setFloatTranslation(0, 0, 0, -1);
                break;
            case 2:
                outgoing.setFloatTranslation(0, 0, 1, 0);
                break;
            case 3:
                outgoing.setFloatTranslation(0, 0, 0, 1);
                break;
        }
        parallel.addChild(outgoing);
        group.addChild(parallel);
        PaintedFrame lastFrame = new PaintedFrame(page2);
        lastFrame.setDuration(getExitDuration());
        group.addChild(lastFrame);
        return group;
    }

    @Override
    public int getTitle() {
        return R.string.animation_slide;
    }

    @Override
    public int getIcon() {
        return R.drawable.slide;
    }
}
