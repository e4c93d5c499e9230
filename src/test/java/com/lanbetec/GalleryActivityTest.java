/*
 * Drives the gallery screen end to end in Robolectric. setUp puts two media files and one text
 * file in a camera folder under external storage, each with a fixed modification time. Each test
 * then builds the activity and idles the main looper so its loads finish before the assertions
 * run. The first test walks from the overview to a folder, then to the viewer, and back again. The
 * second checks that rows reused from a folder listing show folder item counts once the overview
 * returns. The IO scheduler hook set in setUp is reset after each test.
 */
package com.lanbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanbetec.media.GalleryMediaAdapter;
import com.lanbetec.show.ShowActivity;
import com.photoeditormaster.minebex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The gallery lists the media of the storage, and a tap opens the viewer at that item. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private File camera;

    @Before
    public void setUp() throws IOException {
        // Swaps RxJava's IO scheduler for the immediate one, so work scheduled on io() runs on the
        // calling thread and idling the looper is enough to see its results.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's external storage directory; mkdirs also creates the missing DCIM parent.
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // Newest first is the default order: the video, then the photo; the text file is no media.
        write(new File(camera, "photo.jpg"), 1_000_000_000_000L);
        write(new File(camera, "clip.mp4"), 1_500_000_000_000L);
        write(new File(camera, "notes.txt"), 1_600_000_000_000L);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static void write(File file, long date) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Set after the write, because writing would change the timestamp again, and the expected
        // newest-first order below depends on these values.
        file.setLastModified(date);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overviewListsFolderThenFolderListsMediaAndTapOpensViewer() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.list);
        GalleryMediaAdapter adapter = (GalleryMediaAdapter) list.getAdapter();
        // Only the Camera folder holds media at this point, so the overview has a single folder
        // row.
        assertEquals(1, adapter.getItemCount());
        assertTrue(adapter.getItems().get(0).isFolder());
        assertEquals(camera.getPath(), adapter.getItems().get(0).getPath());
        assertEquals("Gallery", activity.getTitle().toString());

        activity.openFolder(camera.getPath());
        idle();
        // Read from the list again instead of reusing the earlier reference, so the checks hold
        // whether or not the folder load installs a new adapter.
        adapter = (GalleryMediaAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // clip.mp4 is newer than photo.jpg, so it comes first; notes.txt is left out.
        assertEquals("clip.mp4", adapter.getItems().get(0).getName(activity));
        assertEquals("photo.jpg", adapter.getItems().get(1).getName(activity));
        assertEquals("Camera", activity.getTitle().toString());

        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The viewer is started for a result, and position 1 is the tapped photo.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("CurrentItemPosition", -1));

        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
        idle();
        // The viewer opens its pager at the position passed in the intent.
        assertEquals(1, ((ViewPager) show.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("photo.jpg", show.getTitle().toString());

        // Back returns from the folder to the overview.
        activity.onBackPressed();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Back from a folder is handled inside the activity instead of finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void folderRowsBackInTheOverviewShowTheirItemCounts() throws IOException {
        File party = new File(Environment.getExternalStorageDirectory(), "Party");
        party.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.mp4"}) {
            // All three files share one time that is newer than anything in Camera, so Party sorts
            // first in the overview.
            write(new File(party, name), 1_700_000_000_000L);
        }
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.list);
        activity.openFolder(party.getPath());
        idle();
        layout(list);

        // Back clears the list; the file rows have gone out before the overview is loaded.
        activity.onBackPressed();
        layout(list);
        // Finishing the removal animations lets their view holders be reused for the overview
        // rows, which is the case under check.
        list.getItemAnimator().endAnimations();
        idle();
        layout(list);
        // Newest first: Party, then Camera, in rows that showed Party's files.
        assertEquals("3", subTitle(list, 0));
        // Camera holds two media files, because notes.txt is not counted.
        assertEquals("2", subTitle(list, 1));
    }

    /**
     * Measures with unspecified specs and lays the list out in a 480 by 800 box so it binds the
     * visible rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    private static String subTitle(RecyclerView list, int position) {
        // The row at that position must be laid out; an unbound position gives a null view holder
        // and a NullPointerException.
        TextView subTitle = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.subTitle);
        return subTitle.getText().toString();
    }
}
