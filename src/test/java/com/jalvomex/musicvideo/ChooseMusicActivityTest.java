/*
 * Checks that the music chooser lists the audio files MediaStoreStandIn reports and returns the
 * one tapped. Two MP3 files get different modification times, and only the newer one gets a
 * duration. Tapping position 0 must return that newer file as the serializable "intent_media"
 * extra, carrying its 5000 duration, with RESULT_OK and the activity finishing.
 */
package com.jalvomex.musicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;

import testsupport.MediaStoreStandIn;
import util.media.AudioTrack;

@RunWith(RobolectricTestRunner.class)
public class ChooseMusicActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void returnsTheTappedTrack() throws IOException {
        MediaStoreStandIn media = MediaStoreStandIn.install(tmp.getRoot());
        // Timestamps 10000 for old.mp3 and 20000 for song.mp3 put the newer song at position 0,
        // which the tap below relies on.
        MediaStoreStandIn.writeFile(new File(tmp.getRoot(), "Music/old.mp3")).setLastModified(10000);
        File song = MediaStoreStandIn.writeFile(new File(tmp.getRoot(), "Music/song.mp3"));
        song.setLastModified(20000);
        media.setDuration(song, 5000);
        ChooseMusicActivity activity = Robolectric.buildActivity(ChooseMusicActivity.class).setup().get();
        assertEquals(2, activity.listView.getAdapter().getCount());

        // The view and id are null and 0; only the position selects the track.
        activity.listView.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        AudioTrack track = (AudioTrack) shadow.getResultIntent().getSerializableExtra("intent_media");
        assertEquals(song.getPath(), track.getPath());
        assertEquals(5000, track.getDuration());
        assertTrue(activity.isFinishing());
    }
}
