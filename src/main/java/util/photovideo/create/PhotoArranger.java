/*
 * Builds the list of transition frames that the preview and the export play, one per photo, each
 * pairing a photo with the next one and wrapping the last back to the first. The constructor sets
 * up a bitmap cache fed by a preloader over all photo paths. Each apply method clears and refills
 * the shared transitions list through that cache. The animations list keeps the animation used at
 * each index so that a later duration change can rebuild the same effects.
 */
package util.photovideo.create;

import java.util.ArrayList;
import java.util.List;

import util.photovideo.AppBitmapSource;
import util.photovideo.BitmapSource;
import util.photovideo.FramePreloader;
import util.photovideo.TransitionFrame;
import util.photovideo.animation.AnimationFactory;
import util.photovideo.animation.PageAnimation;
import util.photovideo.pickphoto.Photo;

public class PhotoArranger implements TransitionArranger {
    private AppBitmapSource bitmapCache;
    private List<PageAnimation> animations;
    private FramePreloader preloader;
    private List<TransitionFrame> transitions;

    public PhotoArranger(List<Photo> photos, int quality) {
        Runtime.getRuntime().maxMemory();
        // The argument is quality squared times 16; for 720 that is 8,294,400, the byte size of
        // four 720x720 frames at four bytes per pixel.
        bitmapCache = new AppBitmapSource(quality * quality * 4 * 4);
        animations = new ArrayList<>();
        transitions = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        preloader = new FramePreloader(paths, quality, quality);
        bitmapCache.setPreloader(preloader);
    }

    @Override
    public List<TransitionFrame> getTransitions() {
        // Returns the live list, not a copy, so callers see each later apply call replace its
        // contents.
        return transitions;
    }

    @Override
    public void applyDefaultTransitions(List<Photo> photos) {
        int numPhotos = photos.size();
        animations.clear();
        transitions.clear();
        for (int i = 0; i < numPhotos; i++) {
            // The last index wraps to 0. With three photos the pairs are 0 to 1, 1 to 2 and 2 to
            // 0; a single photo pairs with itself, and an empty list leaves no transitions.
            int j = i == numPhotos - 1 ? 0 : i + 1;
            Photo current = photos.get(i);
            Photo next = photos.get(j);
            BitmapSource firstSource = bitmapCache.createSource(current.getPath());
            BitmapSource secondSource = bitmapCache.createSource(next.getPath());
            // A fresh random animation for each pair, stored at the same index for
            // applyTransitionsWithDuration to reuse.
            PageAnimation animation = AnimationFactory.createRandom();
            animations.add(animation);
            transitions.add(animation.createTransition(firstSource, secondSource));
        }
    }

    @Override
    public void applyTransitionsWithDuration(List<Photo> photos, int duration) {
        transitions.clear();
        int numPhotos = photos.size();
        for (int i = 0; i < numPhotos; i++) {
            int j = i == numPhotos - 1 ? 0 : i + 1;
            Photo current = photos.get(i);
            Photo next = photos.get(j);
            BitmapSource firstSource = bitmapCache.createSource(current.getPath());
            BitmapSource secondSource = bitmapCache.createSource(next.getPath());
            // Reuses the animation stored at index i, so the animations list must hold at least as
            // many entries as there are photos; one of the other apply methods fills it, and
            // otherwise get throws.
            PageAnimation animation = animations.get(i);
            animation.setDuration(duration);
            transitions.add(animation.createTransition(firstSource, secondSource));
        }
    }

    @Override
    public void applyTransitions(PageAnimation prototype, List<Photo> photos) {
        int numPhotos = photos.size();
        animations.clear();
        transitions.clear();
        for (int i = 0; i < numPhotos; i++) {
            BitmapSource firstSource;
            BitmapSource secondSource;
            int j = i == numPhotos - 1 ? 0 : i + 1;
            Photo current = photos.get(i);
            Photo next = photos.get(j);
            firstSource = bitmapCache.createSource(current.getPath());
            secondSource = bitmapCache.createSource(next.getPath());
            // The one prototype instance is stored at every index, so a later setDuration on any
            // entry changes all of them.
            animations.add(prototype);
            transitions.add(prototype.createTransition(firstSource, secondSource));
        }
    }

    @Override
    public TransitionFrame buildTransition(PageAnimation prototype, List<Photo> photos) {
        // Only the first two photos are used: an empty list passes two null sources, and a single
        // photo passes null as the second.
        int size = photos.size();
        BitmapSource secondSource = null;
        BitmapSource firstSource;
        if (size > 0) {
            Photo photo = photos.get(0);
            firstSource = bitmapCache.createSource(photo.getPath());
        } else {
            firstSource = null;
        }
        if (photos.size() > 1) {
            Photo photo = photos.get(1);
            secondSource = bitmapCache.createSource(photo.getPath());
        }
        return prototype.createTransition(firstSource, secondSource);
    }
}
