/*
 * Builds a page change in which the old page fades out while the new page slides in a short way,
 * and then holds the new page. Both moves run together for the enter duration inside a
 * ParallelGroup. The SequenceGroup then follows them with a still PaintedFrame of the new page for
 * the exit duration.
 */
package util.photovideo.animation;

import com.photoeditormaster.minebex.R;

import util.photovideo.BitmapSource;
import util.photovideo.TransitionFrame;

public class FadeAnimation extends PageAnimation {

    @Override
    public TransitionFrame createTransition(BitmapSource page1, BitmapSource page2) {
        SequenceGroup group = new SequenceGroup();
        ParallelGroup parallel = new ParallelGroup();
        TransformTransition incoming = new TransformTransition(page2);
        // Two coin flips pick the start offset: the first picks the axis (60 on x or on y), and a
        // 0 on the second negates it. The four results are (60,0), (-60,0), (0,60) and (0,-60).
        int direc = (int)(Math.random() * 2);
        int x = direc == 0 ? 60 : 0, y = direc == 0 ? 0 : 60;
        direc = (int)(Math.random() * 2);
        if (direc == 0) {
            if (x > 0) x = -x;
            if (y > 0) y = -y;
        }
        incoming.setIntTranslation(x, y, 0, 0);
        incoming.setDuration(getEnterDuration());
        parallel.addChild(incoming);
        TransformTransition outgoing = new TransformTransition(page1);
        outgoing.setAlpha(1, 0);
        outgoing.setDuration(getEnterDuration());
        parallel.addChild(outgoing);
        group.addChild(parallel);
        PaintedFrame lastFrame = new PaintedFrame(page2);
        lastFrame.setDuration(getExitDuration());
        group.addChild(lastFrame);
        return group;
    }

    @Override
    public int getTitle() {
        return R.string.animation_fade;
    }

    @Override
    public int getIcon() {
        return R.drawable.fade;
    }
}
