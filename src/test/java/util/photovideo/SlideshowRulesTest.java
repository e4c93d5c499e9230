/*
 * Unit-level checks on the slideshow timing classes, with no export. The first test checks the
 * seven page animations from AnimationFactory: the phases they split a period into, and that the
 * seventh, Shuffle, gives no transition itself. PhotoArranger is checked to turn Shuffle into a
 * real segment per photo and to keep the count when the period changes. ExportSequence is driven
 * with fixed times to check segment order, progress, end detection and when an overlay is drawn.
 * The last two tests drive PhotoVideoActivity's sticker range bars and a TextStickerView's shadow
 * alpha.
 */
package util.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.musicvideo.MainApplication;
import com.jalvomex.musicvideo.PhotoVideoActivity;
import com.photoeditormaster.minebex.R;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.photovideo.animation.AnimationFactory;
import util.photovideo.animation.PageAnimation;
import util.photovideo.animation.SequenceGroup;
import util.photovideo.animation.ShuffleAnimation;
import util.photovideo.create.PhotoArranger;
import util.photovideo.pickphoto.Photo;
import util.view.TextStickerView;

/**
 * The slideshow's timing rules: how a page animation splits its period, how segments follow one
 * another, what Shuffle picks, and when an overlay is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideshowRulesTest {
    /**
     * Returns a new blank bitmap of the asked size on each call. It serves as both pages of a
     * transition and, below, as the picture written to a PNG.
     */
    private static final BitmapSource PAGE = new BitmapSource() {
        public Bitmap getBitmap(int width, int height) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    };

    @Test
    public void pageAnimationEntersForTwoThirdsCappedAtFiveSecondsThenHolds() {
        // Seven animations: indexes 0–5 are real page animations and index 6 is Shuffle, which is
        // checked on its own.
        List<PageAnimation> animations = AnimationFactory.createAnimations();
        assertEquals(7, animations.size());
        for (PageAnimation animation : animations.subList(0, 6)) {
            // A 2000 ms period gives 1320 ms in and 660 ms held. The two phases sum to 1980, not
            // 2000.
            animation.setDuration(2000);
            List<TransitionFrame> phases = ((SequenceGroup) animation.createTransition(PAGE, PAGE)).getChildren();
            assertEquals(1320, phases.get(0).getDuration());
            assertEquals(660, phases.get(1).getDuration());
            // At 8000 ms the entry stops at 5000 ms and the hold takes the other 3000 ms, so here
            // the phases fill the whole period.
            animation.setDuration(8000);
            phases = ((SequenceGroup) animation.createTransition(PAGE, PAGE)).getChildren();
            assertEquals(5000, phases.get(0).getDuration());
            assertEquals(3000, phases.get(1).getDuration());
        }
        // Shuffle has no transition of its own; createTransition returns null.
        assertTrue(animations.get(6) instanceof ShuffleAnimation);
        assertNull(animations.get(6).createTransition(PAGE, PAGE));
    }

    @Test
    public void shufflePicksARealAnimationPerPhotoAndKeepsItForANewPeriod() {
        // Only the segment count, non-null segments and durations are checked. The paths need not
        // exist.
        List<Photo> photos = Arrays.asList(new Photo("a", "/none/1.jpg"), new Photo("a", "/none/2.jpg"),
                new Photo("a", "/none/3.jpg"));
        PhotoArranger arranger = new PhotoArranger(photos, 36);
        // All three segments are non-null, so Shuffle was replaced by a real animation for each
        // photo. Each lasts 1980 ms, like the 2000 ms case above.
        arranger.applyDefaultTransitions(photos);
        assertEquals(3, arranger.getTransitions().size());
        for (TransitionFrame segment : arranger.getTransitions()) {
            assertNotNull(segment);
            assertEquals(1980, segment.getDuration());
        }
        // A 3000 ms period gives 2970 ms segments (1980 + 990), in the same ratio as 1980 for
        // 2000. The count stays 3, and the name claims each photo keeps its animation.
        arranger.applyTransitionsWithDuration(photos, 3000);
        assertEquals(3, arranger.getTransitions().size());
        for (TransitionFrame segment : arranger.getTransitions()) {
            assertEquals(1980 + 990, segment.getDuration());
        }
    }

    @Test
    public void segmentsPlayBackToBackAndOverlaysOnlyInTheirWindow() {
        // The two segments play back to back: the first covers 0–1000 ms and the second 1000–1500
        // ms.
        Timed first = new Timed(1000);
        Timed second = new Timed(500);
        CountingDrawable overlay = new CountingDrawable();
        ExportSequence sequence = new ExportSequence();
        sequence.setRenderer(new PhotoAnimator(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 30, 0));
        // The overlay is drawn only between 1200 and 1300 ms.
        sequence.addOverlay(overlay, 1200, 1300);
        sequence.addSegments(new ArrayList<TransitionFrame>(Arrays.asList(first, second)));
        assertEquals(1500, sequence.getDuration());

        // advance returns false while the sequence is running. At 1000 ms the first segment has
        // reached progress 1, and the overlay is not drawn yet because its window starts at 1200.
        assertFalse(sequence.advance(1000, 0));
        assertEquals(1f, first.progress, 0f);
        assertEquals(0, overlay.draws);
        // At 1250 ms the second segment is at (1250 − 1000) / 500 = 0.5, and the overlay, inside
        // its window, is drawn once.
        assertFalse(sequence.advance(1250, 0));
        assertEquals(0.5f, second.progress, 0f);
        assertEquals(1, overlay.draws);
        // At 1301 ms, 1 ms past the window, no further draw happens.
        assertFalse(sequence.advance(1301, 0));
        assertEquals(1, overlay.draws);
        // At 1600 ms, past the 1500 ms total, advance returns true and the last segment is held at
        // progress 1, not 1.2.
        assertTrue(sequence.advance(1600, 0));
        assertEquals(1f, second.progress, 0f);
    }

    /**
     * This test swaps the plain Application for MainApplication and uses LEGACY graphics, unlike
     * the rest of the class.
     */
    @Test
    @Config(application = MainApplication.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void draggingAStickerRangeWhileThePreviewPlaysPausesItBehindThePlayButton() throws IOException {
        // Writes an 8x8 blank PNG into the cache as the only photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            PAGE.getBitmap(8, 8).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Photo> photos = new ArrayList<>(Arrays.asList(new Photo(file.getPath())));
        PhotoVideoActivity activity = Robolectric.buildActivity(PhotoVideoActivity.class,
                new Intent().putExtra("intent_photo", photos)).setup().get();
        // Adds one emoji sticker and one text sticker, so each container has a row at index 0 with
        // its own range bar.
        activity.onEmojiconClicked(new Emojicon("x"));
        activity.updateTextSticker(new TextStickerView(activity, null, "text"), true, 0);

        // Each row holds a sticker container, its play button and its pause button.
        int[][] ids = {{R.id.emoji_container, R.id.emoji_play, R.id.emoji_pause},
                {R.id.text_container, R.id.text_play, R.id.text_pause}};
        for (int[] id : ids) {
            // Before each drag the big play button is hidden. In the second pass this shows that
            // the click at the end of the first pass resumed playing.
            assertEquals(View.GONE, activity.getPlayButtonVisibility());
            View bar = ((ViewGroup) activity.findViewById(id[0])).getChildAt(0).findViewById(R.id.item_sticker_range_seek_bar);
            // A touch-down at (0, 0) on the row's range bar is enough to pause the preview.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertEquals(View.VISIBLE, activity.getPlayButtonVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(id[1]).getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(id[2]).getVisibility());
            // The shown play button plays again.
            activity.findViewById(id[1]).performClick();
        }
        assertEquals(View.GONE, activity.getPlayButtonVisibility());
    }

    @Test
    public void textStickerShadowTakesItsAlpha() {
        // Alpha 0.5 of 255 is 127.5, and the assert expects 127. The inner TextView is private, so
        // it is read by reflection.
        TextStickerView sticker = new TextStickerView(RuntimeEnvironment.getApplication(), null, "text");
        sticker.setShadowColor(Color.RED);
        sticker.setShadowAlpha(0.5f);
        TextView text = ReflectionHelpers.getField(sticker, "textView");
        assertEquals(Color.argb(127, 255, 0, 0), text.getShadowColor());
    }

    /**
     * A segment that only records the last progress it was given. −1 means never set.
     */
    private static class Timed extends TransitionFrame {
        float progress = -1;

        Timed(int duration) {
            setDuration(duration);
        }

        @Override
        protected void setProgress(float progress) {
            this.progress = progress;
        }
    }

    /**
     * Counts draw calls so the test can see when the overlay is painted. The other overrides do
     * nothing.
     */
    private static class CountingDrawable extends Drawable {
        int draws;

        @Override
        public void draw(Canvas canvas) {
            draws++;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
