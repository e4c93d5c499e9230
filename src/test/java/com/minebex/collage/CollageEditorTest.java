/*
 * Drives the collage editor through a real MineBexActivity under Robolectric and checks the
 * results mostly in the static CollageState: grid choice and cell boxes, hit-testing of shaped
 * cells, the cell menu and album round trip, hold-and-drop swapping, pan after a pinch, sticker
 * rotation, and the blur, filter and save tasks. setUp builds a fresh activity before each test,
 * and the photos helper writes real JPEGs of known sizes under external storage for the app to
 * decode. Touches reach the collage through dispatchTouchEvent; multi-pointer gestures are handed
 * straight to a view's handler. Main-thread work runs only when a test idles the main looper, so
 * tests idle after each step before asserting.
 */
package com.minebex.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.minebex.sicker.StickerImageView;
import com.photoeditormaster.minebex.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.yanzhenjie.album.ui.AlbumActivity;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.MediaStoreStandIn;
import util.photovideo.pickphoto.Photo;

/** The collage editor's layout, hit-test and filter rules, on the main screen activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageEditorTest {
    /**
     * Rebuilt by setUp before each test; most assertions read CollageState rather than this field.
     */
    private MineBexActivity activity;

    @Before
    public void setUp() {
        // Granted before the activity is built, so creation and the photo loading it triggers
        // already have storage access.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MineBexActivity.class).setup().get();
        // Runs what the activity posted while it was set up, without moving the clock.
        idle(0);
    }

    /**
     * Moves the main looper's clock ahead by ms and runs everything due by then; 0 runs only work
     * already due.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<Photo> photos(int count) throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg");
            // Widths grow by 40 at a fixed height of 300, so photo 0 is 400x300 and photo 1 is
            // 440x300; each cell's bitmap can then be told apart by its aspect ratio, as the last
            // test checks.
            photos.add(new Photo(MediaStoreStandIn.writeJpeg(file, 400 + 40 * i, 300).getPath()));
        }
        return photos;
    }

    /** left, top, right, bottom of a cell inside the collage. */
    private static int[] rect(View cell) {
        // The box comes from the margins and the set width and height, not from measured layout,
        // so it holds as soon as the collage has placed its cells.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) cell.getLayoutParams();
        return new int[]{p.leftMargin, p.topMargin, p.leftMargin + p.width, p.topMargin + p.height};
    }

    /** Sends one touch to the view at its (x, y), with the raw point on the screen. */
    private static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The raw point is the screen position, x plus the view's screen offset; setLocation then
        // sets the local point back to (x, y), so the view sees its own coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
    }

    /** A touch with one pointer per (x, y) pair, in the view's own coordinates. */
    private static MotionEvent pointers(int action, float... xy) {
        // Two floats per pointer; integer division drops an odd trailing value.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Pointer ids run 0..n-1 in order; down and event time are 0 and x/y precision is 1, which
        // is enough for handlers that read only the action and the points.
        return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // The 400 ms wait lets the click handling that the view posts after the up event run
        // before the caller asserts.
        idle(400);
    }

    @Test
    public void photosFillTheFirstGridOfTheirCountAndTheBorderBarWidensTheLines() throws Exception {
        activity.onPhotosSelected(photos(2));
        idle(0);
        CollageLayout layout = CollageState.layout;
        // Two photos select the first two-photo grid.
        assertEquals(R.drawable.grid_201, CollageState.gridNumber);
        assertEquals(2, layout.getImageListSize());
        int[] left = rect(layout.getImageView(0));
        int[] right = rect(layout.getImageView(1));
        // The gap between the left cell's right edge and the right cell's left edge, which is the
        // inner line width.
        int line = right[0] - left[2];
        // A positive inner line, plus an outer margin on the left, right and bottom of the
        // collage.
        assertTrue(line > 0 && left[0] > 0 && right[2] < CollageState.collageWidth && left[3] < CollageState.collageHeight);
        ((SeekBar) activity.findViewById(R.id.style_seek_bar_border)).setProgress(100);
        // Full progress on the border bar must give a wider inner gap than the default.
        assertTrue(rect(layout.getImageView(1))[0] - rect(layout.getImageView(0))[2] > line);

        // The callers hand over all eleven slots; those past the cells are left alone.
        layout.replaceImage(CollageState.photoBitmaps[0], 5);
        // Slot 5 lies past the two cells, so it stays null.
        assertNull(CollageState.photoBitmaps[5]);
        // The saved bitmap has the requested size, not the on-screen collage size, and is not
        // recycled after it is drawn.
        Bitmap saved = layout.createCollageBitmap(1024, 1024);
        assertEquals(1024, saved.getWidth());
        assertFalse(saved.isRecycled());
    }

    @Test
    public void theOnePhotoLayoutListLeavesTheTemplateTableAsItIs() throws Exception {
        // Counted before two one-photo selections; the count must be the same afterwards, so
        // repeated selection adds no templates.
        int templates = ComplexCollageLayout.allGridDrawables.size();
        activity.onPhotosSelected(photos(1));
        activity.onPhotosSelected(photos(1));
        assertEquals(templates, ComplexCollageLayout.allGridDrawables.size());
    }

    @Test
    public void complexCellsAreHitByTheirShapeAndStillTakeTapsAfterAnEmojiTap() throws Exception {
        activity.onPhotosSelected(photos(2));
        // Switches the two photos to a shaped template, in which cells are hit by their drawn
        // shape rather than their box.
        activity.setupCollage(R.drawable.complex_grid_204, true);
        idle(0);
        CollageLayout layout = CollageState.layout;
        int side = CollageState.collageWidth;
        // A heart over a four-pointed star: the heart is on top, the star's arm is the first
        // cell, and the corner beside the arms is no cell.
        assertEquals(1, layout.findCellIndex(new Point(side / 2, side / 2)));
        assertEquals(0, layout.findCellIndex(new Point(side / 20, side / 2)));
        assertEquals(-1, layout.findCellIndex(new Point(side / 20, side / 20)));

        // The new emoji is added as the last child of the sticker container, which is how the next
        // line finds it.
        activity.onEmojiconClicked(new Emojicon("x"));
        View emoji = CollageState.stickerContainer.getChildAt(CollageState.stickerContainer.getChildCount() - 1);
        tap(emoji, emoji.getWidth() / 2f, emoji.getHeight() / 2f);
        // The tap on the star's arm comes after the sticker has taken a tap; the boom menu's tag
        // must then hold cell 0.
        tap(layout, side / 20f, side / 2f);
        assertEquals(0, activity.findViewById(R.id.boom_menu).getTag());
    }

    @Test
    public void theCellMenuRemovesAPhotoAndATapOnTheEmptyCellFillsItFromTheAlbum() throws Exception {
        activity.onPhotosSelected(photos(2));
        idle(0);
        CollageLayout layout = CollageState.layout;
        int[] cell = rect(layout.getImageView(1));
        // Centre of cell 1, reused for both taps so the second lands on the same, now empty, cell.
        float x = (cell[0] + cell[2]) / 2f;
        float y = (cell[1] + cell[3]) / 2f;
        tap(layout, x, y);
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The cell menu is taken as the first child of the decor view's newest child, the window
        // content the tap added.
        ViewGroup menu = (ViewGroup) ((ViewGroup) window.getChildAt(window.getChildCount() - 1)).getChildAt(0);
        // Edit, swap, replace, remove, close.
        menu.getChildAt(3).performClick();
        assertNull(CollageState.photoUris[1]);

        // A tap on the emptied cell starts the album screen; the 1000 ms idle lets that start
        // finish.
        tap(layout, x, y);
        idle(1000);
        // Installed before the album is built, so its first media query sees the JPEGs written by
        // photos().
        MediaStoreStandIn.install(new File(Environment.getExternalStorageDirectory(), "DCIM"));
        // The album is built from the exact intent the editor started, so it gets the editor's
        // extras.
        Activity album = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView files = null;
        // Polls up to 50 times at 100 ms, about 5 s, because the album fills its list off the main
        // thread; sleeping lets those threads work and idle(0) shows their posted results.
        for (int i = 0; i < 50 && (files == null || files.getChildCount() == 0); i++) {
            Thread.sleep(100);
            idle(0);
            files = find(album.getWindow().getDecorView(), RecyclerView.class);
        }
        // Clicks the last row of the file list as the picked photo.
        files.getChildAt(files.getChildCount() - 1).performClick();
        // Same 5 s polling, until the editor has put the picked photo's Uri in slot 1.
        for (int i = 0; i < 50 && CollageState.photoUris[1] == null; i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertTrue(new File(CollageState.photoUris[1].getPath()).getParentFile().getName().equals("DCIM"));
        // After handing back its pick, the album must be finishing.
        assertTrue(album.isFinishing());
    }

    /**
     * Depth-first search in pre-order that returns the first view of the given type, the root
     * included, or null if none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void holdingACellAndDroppingItOnAnotherSwapsTheirPhotos() throws Exception {
        activity.onPhotosSelected(photos(2));
        idle(0);
        CollageLayout layout = CollageState.layout;
        // Kept so the test can check that this same Uri object moves to slot 1.
        Uri first = CollageState.photoUris[0];
        int[] from = rect(layout.getImageView(0));
        int[] to = rect(layout.getImageView(1));
        touch(layout, MotionEvent.ACTION_DOWN, (from[0] + from[2]) / 2f, (from[1] + from[3]) / 2f);
        // Holds for 600 ms before moving, long enough for the press to count as a hold rather than
        // a tap.
        idle(600);
        touch(layout, MotionEvent.ACTION_MOVE, (to[0] + to[2]) / 2f, (to[1] + to[3]) / 2f);
        touch(layout, MotionEvent.ACTION_UP, (to[0] + to[2]) / 2f, (to[1] + to[3]) / 2f);
        // Checked right after the up event, with no idle, so the swap must happen while the drop
        // is handled.
        assertSame(first, CollageState.photoUris[1]);
    }

    @Test
    public void aShapedCellPansWithTheFingerLeftAfterAPinch() throws Exception {
        activity.onPhotosSelected(photos(2));
        activity.setupCollage(R.drawable.complex_grid_204, true);
        idle(0);
        // In the shaped template, cell 0 is a ComplexImageView, whose handleTouch takes the events
        // directly.
        ComplexImageView cell = (ComplexImageView) CollageState.layout.getImageView(0);
        // One finger down, a second down and up again: a pinch that leaves pointer 0 on the cell.
        cell.handleTouch(pointers(MotionEvent.ACTION_DOWN, 50, 50));
        cell.handleTouch(pointers(MotionEvent.ACTION_POINTER_2_DOWN, 50, 50, 150, 150));
        cell.handleTouch(pointers(MotionEvent.ACTION_POINTER_2_UP, 50, 50, 150, 150));
        float[] before = {cell.getTranslateX(), cell.getTranslateY()};
        // The remaining finger moves from (50, 50) to (20, 20), and the move event carries only
        // that one pointer.
        cell.handleTouch(pointers(MotionEvent.ACTION_MOVE, 20, 20));
        // The summed translation must change by more than 0.5, so the single finger left after the
        // pinch still pans.
        assertNotEquals(before[0] + before[1], cell.getTranslateX() + cell.getTranslateY(), 0.5f);
    }

    @Test
    public void aStickerTurnsAboutItsCentreWithTheFingerOnItsCornerHandle() throws Exception {
        activity.onPhotosSelected(photos(1));
        idle(0);
        StickerImageView sticker = new StickerImageView(activity, 1);
        CollageState.stickerContainer.addView(sticker);
        idle(0);
        // Centre of the sticker; (dx, dy) points from it to the bottom-right pixel, where the
        // corner handle is.
        int cx = sticker.width / 2;
        int cy = sticker.height / 2;
        float dx = sticker.width - 1 - cx;
        float dy = sticker.height - 1 - cy;
        // For a 200x200 sticker, cx = cy = 100 and dx = dy = 99, so the finger goes down at (199,
        // 199).
        sticker.onTouchEvent(pointers(MotionEvent.ACTION_DOWN, cx + dx, cy + dy));
        // A quarter turn about the centre, at the same distance from it.
        sticker.onTouchEvent(pointers(MotionEvent.ACTION_MOVE, cx - dy, cy + dx));
        // Rotation of 90 degrees, within 1 degree.
        assertEquals(90f, sticker.getRotation(), 1f);
    }

    @Test
    public void theBlurFilterAndSaveTasksRunWhenStartedWithAPlainExecute() throws Exception {
        activity.onPhotosSelected(photos(2));
        idle(0);
        ProgressWheel wheel = (ProgressWheel) activity.findViewById(R.id.blur_progress);
        // execute().get() blocks the test thread until the background result is ready; the blur
        // task must give a non-null result even with a null first argument.
        assertNotNull(new BlurTask(null, CollageState.photoBitmaps[0], wheel).execute().get());
        new FilterTask(2, wheel, 1, activity).execute().get();
        assertNotNull(new SaveTask(CollageState.layout.createCollageBitmap(64, 64), activity).execute().get());
        // Runs the post-execute callbacks that the tasks queued on the main looper.
        idle(0);

        // The filter keeps the bitmaps the cells show until it hands them the new ones.
        Bitmap shown = ((BitmapDrawable) ((ImageView) CollageState.layout.getImageView(0)).getDrawable()).getBitmap();
        FilterTask filter = new FilterTask(2, wheel, 1, activity);
        // Runs the filter work directly on the test thread, then checks that the bitmap the cell
        // still shows has not been recycled yet.
        filter.applyFilters();
        assertFalse(shown.isRecycled());
        filter.finishUpdate(null);
        // Only handing over the new bitmaps with finishUpdate recycles the old one.
        assertTrue(shown.isRecycled());
    }

    @Test
    public void aFilterTaskTakesEveryCellOfAnElevenPhotoCollage() throws Exception {
        activity.onPhotosSelected(photos(11));
        idle(0);
        // Eleven photos select grid_1101.
        assertEquals(R.drawable.grid_1101, CollageState.gridNumber);
        // The task reads each cell's rotation.
        new FilterTask(CollageState.layout.getImageListSize(), null, 1, activity);
    }

    @Test
    public void aFilterTapGivesEachCellANewBitmapOfItsPhotoAndEndsTheTask() throws Exception {
        activity.onPhotosSelected(photos(2));
        idle(0);
        Bitmap[] before = {CollageState.photoBitmaps[0], CollageState.photoBitmaps[1]};
        ((ViewGroup) activity.findViewById(R.id.filter_scroll_container)).getChildAt(1).performClick();
        // Polls up to about 5 s for the run to clear the flag, letting its background thread work
        // and its result run on the main looper.
        for (int i = 0; i < 50 && activity.filtering; i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertFalse(activity.filtering);
        assertEquals(View.GONE, activity.findViewById(R.id.blur_progress).getVisibility());
        for (int i = 0; i < 2; i++) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) CollageState.layout.getImageView(i)).getDrawable()).getBitmap();
            // Each cell must show exactly the bitmap stored for it, and a new one, not the bitmap
            // it showed before.
            assertSame(CollageState.photoBitmaps[i], shown);
            assertNotSame(before[i], shown);
            // The new bitmap keeps its photo's aspect ratio: for cell 1 at height 300 the width is
            // 440 * 300 / 300 = 440, with integer division after the multiply.
            assertEquals((400 + 40 * i) * shown.getHeight() / 300, shown.getWidth());
        }
    }
}
