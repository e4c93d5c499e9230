/*
 * Runs the video viewer in Robolectric in its two ways of being opened: an ACTION_VIEW intent
 * carrying a file URI, and extras carrying a path and a position. Each test checks the VideoView's
 * path. One then deletes the file through the menu and the confirmation dialog; the other checks
 * the positions returned when the viewer closes.
 */
package com.lanbetec.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.photoeditormaster.minebex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import testsupport.MediaStoreStandIn;

/** The video viewer plays the file it is given and deletes it on request. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {

    /**
     * Writes a four-byte file at the top of external storage and returns it; the tests only need
     * an existing path.
     */
    private static File video(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        return file;
    }

    @Test
    public void opensVideoByUriAndDeletesIt() throws IOException {
        MediaStoreStandIn.install(Environment.getExternalStorageDirectory());
        File file = video("clip.mp4");
        // A file URI with a video MIME type, as another app would send to view it.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4");
        VideoShowActivity activity = Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();
        assertEquals(file.getPath(), shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoPath());

        // Delete asks first, and idling shows the dialog so that the latest dialog is the
        // confirmation.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pathFromExtrasPlaysAndPositionGoesBack() throws IOException {
        File file = video("other.mp4");
        Intent intent = new Intent().putExtra("Path", file.getPath()).putExtra("ItemsReady", true)
                .putExtra("CurrentItemPosition", 3);
        VideoShowActivity activity = Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();
        assertEquals(file.getPath(), shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoPath());

        // With no paging since the start, the returned last and current positions both equal the
        // position 3 passed in.
        activity.finishAfterTransition();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("extra_last_item_position", -1));
        assertEquals(3, result.getIntExtra("extra_current_item_position", -1));
    }
}
