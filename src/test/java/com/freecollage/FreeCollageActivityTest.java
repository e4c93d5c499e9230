/*
 * Drives the free-collage screen under Robolectric with native graphics. Each test writes JPEGs
 * into a temporary media folder and launches the activity with their paths. It then checks the
 * workspace view through its piece count, its piece bounds and the image it saves. The start
 * helper must run first in each test because it installs MediaStoreStandIn and builds the intent.
 * Touch feeds motion events straight into the workspace view. The save test listens on the shared
 * bus, so it unsubscribes in a finally block and later tests never receive its events.
 */
package com.freecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.photoeditormaster.minebex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import testsupport.MediaStoreStandIn;
import util.base.Bus;
import util.photovideo.pickphoto.PhotoAlbumEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FreeCollageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Receives the picker's new-file event. */
    public static class AlbumListener {
        /**
         * Holds the last event delivered; it stays null if nothing was posted, which the save test
         * checks first.
         */
        public PhotoAlbumEvent event;

        public void onEvent(PhotoAlbumEvent event) {
            this.event = event;
        }
    }

    /**
     * Photo i is (60 + 20 * i) pixels wide by 40 high, so with 3 photos the widths are 60, 80 and
     * 100. With 0 photos the "paths" list is empty, the case the last test expects to finish the
     * screen. The request code 100 travels under "code".
     */
    private FreeCollageActivity start(int photos) throws IOException {
        MediaStoreStandIn.install(tmp.newFolder("media"));
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            paths.add(MediaStoreStandIn.writeJpeg(tmp.newFile(i + ".jpg"), 60 + 20 * i, 40).getPath());
        }
        Intent intent = new Intent().putStringArrayListExtra("paths", paths).putExtra("code", 100);
        return Robolectric.buildActivity(FreeCollageActivity.class, intent).setup().get();
    }

    private static void touch(FreeCollageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both taken from the same uptime clock reading, and the meta
        // state is 0, so each event stands on its own.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showsOnePiecePerPhoto() throws IOException {
        assertEquals(3, start(3).workspace.getPieceCount());
    }

    @Test
    public void dragMovesThePiece() throws IOException {
        FreeCollageView workspace = start(3).workspace;
        RectF before = workspace.getPieceBounds(2);
        // Grabs piece 2, the last photo added, at its centre and moves it by (30, 20); the left
        // and top edges must shift by exactly that, within 0.01.
        touch(workspace, MotionEvent.ACTION_DOWN, before.centerX(), before.centerY());
        touch(workspace, MotionEvent.ACTION_MOVE, before.centerX() + 30, before.centerY() + 20);
        touch(workspace, MotionEvent.ACTION_UP, before.centerX() + 30, before.centerY() + 20);

        RectF after = workspace.getPieceBounds(2);
        assertEquals(before.left + 30, after.left, 0.01);
        assertEquals(before.top + 20, after.top, 0.01);
    }

    @Test
    public void saveWritesTheWorkspaceAndTellsThePicker() throws IOException {
        FreeCollageActivity activity = start(2);
        AlbumListener listener = new AlbumListener();
        Bus.subscribe(listener);
        try {
            // The click runs synchronously, so the picker event must already be delivered before
            // the finally block unsubscribes the listener.
            activity.findViewById(R.id.save).performClick();
        } finally {
            Bus.unsubscribe(listener);
        }

        assertNotNull(listener.event);
        assertEquals("photo", listener.event.tag);
        BufferedImage jpeg = ImageIO.read(new File(listener.event.getPhoto().getPath()));
        // Without this check, a zero-sized workspace and a zero-sized JPEG would make the two size
        // checks below pass trivially.
        assertTrue(activity.workspace.getWidth() > 0);
        assertEquals(activity.workspace.getWidth(), jpeg.getWidth());
        assertEquals(activity.workspace.getHeight(), jpeg.getHeight());
        // After saving, the activity must have queued the photo viewer, which the test checks by
        // its class name string.
        assertEquals("com.minebex.PhotoViewActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPathsEndsTheScreen() throws IOException {
        assertTrue(start(0).isFinishing());
    }
}
