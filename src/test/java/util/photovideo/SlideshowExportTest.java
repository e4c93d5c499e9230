/*
 * Drives the slideshow editor through its real screens. It writes three solid-colour PNGs to a
 * temporary folder and opens PhotoVideoActivity with them. It sets the shortest period, picks a
 * synthetic silent MP3 through a faked picker result, and confirms the first entry of the quality
 * dialog. It then idles the main looper until the activity starts the viewer. The exported file is
 * parsed with VideoExportTest's helpers to check its size and track lengths. Finally
 * VideoShowActivity is built from the same intent to see that it plays that file.
 */
package util.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.coremedia.iso.boxes.TrackBox;
import com.jalvomex.musicvideo.PhotoVideoActivity;
import com.lanbetec.show.VideoShowActivity;
import com.photoeditormaster.minebex.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import util.media.AudioTrack;
import util.photovideo.create.VideoPresenter;
import util.photovideo.pickphoto.Photo;

/**
 * The slideshow editor end to end: three photos at a chosen period, with a chosen track, saved at
 * 360 become an MP4 that the video viewer opens.
 */
@RunWith(RobolectricTestRunner.class)
// Lengths and sizes need no pixels; in NATIVE graphics the JVM may abort (JniConstants) when the
// photo preloader decodes on its thread while the preview draws.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SlideshowExportTest {
    /**
     * Holds the photos and the MP3; JUnit deletes the folder after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs on the JUnit thread and polls for the export, so it waits in real time (up to 30 s).
     */
    @Test
    public void threePhotosWithMusicSaveAsMp4OfTheirPeriodThatTheViewerOpens() throws Exception {
        // The storage state is set before the activity is built, so any code that checks
        // Environment sees a mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ArrayList<Photo> photos = new ArrayList<Photo>();
        for (int color : new int[] {Color.RED, Color.GREEN, Color.BLUE}) {
            // Each 64x48 bitmap is filled with one colour and written as PNG; the quality of 100
            // has no effect on PNG. The names come from photos.size() before the add: 0.png,
            // 1.png, 2.png.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            File file = folder.newFile(photos.size() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            photos.add(new Photo(file.getPath()));
        }
        // setup() runs the activity through create, start and resume with the photo list as the
        // "intent_photo" extra.
        PhotoVideoActivity activity = Robolectric.buildActivity(PhotoVideoActivity.class,
                new Intent().putExtra("intent_photo", photos)).setup().get();

        ((DiscreteSeekBar) activity.findViewById(R.id.period_seek_bar)).setProgress(0);
        // Progress 0 is the lowest step of the seek bar, which shows as 1 s per picture. With
        // three photos the total reads 3 s.
        assertEquals("Period: 1s/Pic", ((TextView) activity.findViewById(R.id.current_period)).getText().toString());
        assertEquals("Total: 3s", ((TextView) activity.findViewById(R.id.total_time)).getText().toString());

        // 20 frames of 1152 samples at 44.1 kHz last about 0.52 s, so the music must be looped to
        // fill the slideshow.
        File music = VideoExportTest.silentMp3(folder.getRoot(), 20);
        // The click handler starts a picker activity. Robolectric records that start instead of
        // running it, and the next line hands a result back for it.
        activity.pickUpMusic(null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_media", new AudioTrack("tone", music.getPath(), music.length())));
        // The song label shows the AudioTrack's name from the returned "intent_media" extra.
        assertEquals("tone", ((TextView) activity.findViewById(R.id.song_name)).getText().toString());

        // The preview recorder is taken before record() so the test can check it afterwards.
        VideoPresenter preview = activity.getRecorder();
        activity.record(null);
        // record() opens a MaterialDialog of qualities. Index 0 is the entry whose 360x360 output
        // is asserted below.
        MaterialDialog quality = (MaterialDialog) ShadowDialog.getLatestDialog();
        quality.setSelectedIndex(0);
        quality.getActionButton(DialogAction.POSITIVE).performClick();
        // The export's recorder replaces the preview's, which stops playing.
        assertFalse(preview.isPlaying());
        // Waits up to 1500 × 20 ms = 30 s. Each pass idles the main looper so callbacks posted by
        // the export thread run. The loop stops at the first started activity, which must be the
        // viewer.
        Intent viewer = null;
        for (int i = 0; i < 1500 && viewer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            viewer = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(viewer);
        assertEquals(VideoShowActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer intent carries the exported file as its data URI.
        File video = new File(viewer.getData().getPath());
        assertTrue(video.getName().startsWith("SlideShow"));

        // Three pages of 990 ms (660 ms in, 330 ms held) and the 500 ms closing fade.
        Map<String, TrackBox> tracks = VideoExportTest.tracks(video);
        // Tracks are keyed by handler type: "vide" for picture, "soun" for sound.
        TrackBox picture = tracks.get("vide");
        assertEquals(360, (int) picture.getTrackHeaderBox().getWidth());
        assertEquals(360, (int) picture.getTrackHeaderBox().getHeight());
        // 3 × 990 + 500 = 3470 ms, or 3.47 s.
        assertEquals(3.47, VideoExportTest.seconds(picture), 0.001);
        // Sound gets 30 ms of slack, about one MP3 frame (1152 / 44100 ≈ 26 ms), because the
        // looped music is cut at the video's end.
        assertEquals(3.47, VideoExportTest.seconds(tracks.get("soun")), 0.03);

        // The viewer is built from the very intent the editor started, so this checks the hand-off
        // and not a hand-made intent.
        VideoShowActivity show = Robolectric.buildActivity(VideoShowActivity.class, viewer).setup().get();
        assertEquals(video.getPath(), shadowOf((VideoView) show.findViewById(R.id.video_view)).getVideoPath());
    }
}
