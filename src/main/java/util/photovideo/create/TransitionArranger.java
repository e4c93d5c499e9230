package util.photovideo.create;

import java.util.List;

import util.photovideo.TransitionFrame;
import util.photovideo.animation.PageAnimation;
import util.photovideo.pickphoto.Photo;

/**
 * Builds the slideshow's transitions, one per photo.
 */
public interface TransitionArranger {
    List<TransitionFrame> getTransitions();

    /**
     * A random animation for each photo.
     */
    void applyDefaultTransitions(List<Photo> photos);

    /**
     * The same animations again, each lasting the given milliseconds.
     */
    void applyTransitionsWithDuration(List<Photo> photos, int duration);

    void applyTransitions(PageAnimation prototype, List<Photo> photos);

    TransitionFrame buildTransition(PageAnimation prototype, List<Photo> photos);
}
