/*
 * Runs the video tools under Robolectric on small MP4 clips that Mp4Fixture writes to external
 * storage. Each screen test opens a dialog or activity, presses buttons, then idles the main
 * looper while the background work runs. It then checks either the started VideoShowActivity
 * intent, with the output's length read back through mp4parser, or the toast shown on failure.
 * Where a screen reads size, bit rate, duration or frames through MediaMetadataRetriever, the test
 * first registers them for that path with the shadow retriever. One test calls TrackInfoMerger
 * directly, with tracks built in memory.
 */
package com.bradalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AbstractSampleEntry;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.DecoderConfigDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.ESDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.SLConfigDescriptor;
import com.jalvomex.musicvideo.MainApplication;
import com.lanbetec.show.VideoShowActivity;
import com.photoeditormaster.minebex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import util.media.MediaFileCache;
import util.photovideo.pickphoto.Photo;

/** The video page's tools: merge, resize or compress, and the trim-and-filter screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {

    /**
     * Each call writes over any file of the same name, so tests can reuse names.
     */
    private static File clip(String name, int width, int height, int frames) throws Exception {
        return Mp4Fixture.write(new File(Environment.getExternalStorageDirectory(), name), width, height, frames);
    }

    private static ArrayList<Photo> photos(File... files) {
        ArrayList<Photo> photos = new ArrayList<>();
        for (File file : files) {
            photos.add(new Photo("Videos", file.getPath()));
        }
        return photos;
    }

    /**
     * Idles first so a dialog posted to the main looper is shown; the cast fails if the latest
     * dialog is not a MaterialDialog.
     */
    private static MaterialDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Lets the background work finish; returns the started VideoShowActivity intent, or null. */
    private static Intent awaitVideoShow(Activity activity) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, for the background work.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Any toast also ends the wait, so a failing tool returns null at once instead of
            // waiting out the time.
            if (next != null || ShadowToast.getTextOfLatestToast() != null) {
                return next;
            }
            // Sleeping lets background threads progress between looper idles.
            Thread.sleep(20);
        }
        return null;
    }

    /** Lets the main looper run, 20 ms at a time, until done holds or the tries run out. */
    private static void idleUntil(int tries, BooleanSupplier done) throws InterruptedException {
        // done is checked before each round, and running out of tries just returns, so the next
        // assertion reports the failure.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static long durationMs(String path) throws Exception {
        Movie movie = MovieCreator.build(path);
        Track track = movie.getTracks().get(0);
        // Multiplies before dividing to keep precision: 25 samples of 40 at timescale 1000 give
        // 1000 * 1000 / 1000 = 1000 ms.
        long ms = track.getDuration() * 1000 / track.getTrackMetaData().getTimescale();
        track.close();
        return ms;
    }

    /** An esds box whose descriptor has the given object type and average bit rate. */
    private static ESDescriptorBox esds(int objectType, long avgBitRate) {
        // Only the object type and average bit rate differ between the descriptors these tests
        // compare.
        DecoderConfigDescriptor config = new DecoderConfigDescriptor();
        config.setObjectTypeIndication(objectType);
        config.setAvgBitRate(avgBitRate);
        SLConfigDescriptor sl = new SLConfigDescriptor();
        sl.setPredefined(2);
        ESDescriptor descriptor = new ESDescriptor();
        descriptor.setDecoderConfigDescriptor(config);
        descriptor.setSlConfigDescriptor(sl);
        ESDescriptorBox box = new ESDescriptorBox();
        box.setEsDescriptor(descriptor);
        return box;
    }

    /** A track whose sample description holds entry, read back from its bytes as from a file. */
    private static Track track(AbstractSampleEntry entry, ESDescriptorBox esds) throws Exception {
        // The esds box sits inside the sample entry, as in a file.
        entry.addBox(esds);
        SampleDescriptionBox written = new SampleDescriptionBox();
        written.addBox(entry);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing the box and parsing it back with IsoFile gives the parsed form a track read from
        // a file would have.
        written.getBox(Channels.newChannel(bytes));
        SampleDescriptionBox stsd = new IsoFile(new MemoryDataSourceImpl(bytes.toByteArray())).getBoxes(SampleDescriptionBox.class).get(0);
        // The track has no samples or durations; only its sample description carries data.
        return new AbstractTrack("t") {
            public SampleDescriptionBox getSampleDescriptionBox() { return stsd; }
            public long[] getSampleDurations() { return new long[0]; }
            public TrackMetaData getTrackMetaData() { return new TrackMetaData(); }
            public String getHandler() { return "soun"; }
            public List<Sample> getSamples() { return new ArrayList<>(); }
            public void close() { }
        };
    }

    @Test
    public void mergeJoinsVideosIntoOneAsLongAsBoth() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The merge starts only once the confirm dialog's positive button is pressed.
        new MergeVideoHelper(activity).showMergeConfirm(photos(clip("a.mp4", 640, 360, 10), clip("b.mp4", 640, 360, 15)));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();

        Intent shown = awaitVideoShow(activity);
        assertEquals(VideoShowActivity.class.getName(), shown.getComponent().getClassName());
        // 10 + 15 frames at 40 ms make 1000 ms, so the output holds every sample of both clips.
        assertEquals(1000, durationMs(shown.getData().getPath()));
    }

    @Test
    public void mergeRefusesDifferentFormatsWithTheReason() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The clips share a width but not a height, 360 against 480.
        new MergeVideoHelper(activity).showMergeConfirm(photos(clip("a.mp4", 640, 360, 10), clip("c.mp4", 640, 480, 10)));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();

        assertNull(awaitVideoShow(activity));
        // Passing the toast as the message shows the actual text when the prefix does not match.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Height differs\nCan't merge Visual"));
    }

    @Test
    public void mergeChecksTheStreamDescriptorsOfMp4vAndMp4aTracks() throws Exception {
        // Bit rates are reconciled, also for a third track after the first two have merged.
        assertEquals("", new TrackInfoMerger().mergeTracks(Arrays.asList(track(new VisualSampleEntry("mp4v"), esds(0x20, 1000)),
                track(new VisualSampleEntry("mp4v"), esds(0x20, 2000)), track(new VisualSampleEntry("mp4v"), esds(0x20, 3000)))));
        // Same bit rate but a different object type indication, which blocks a visual merge.
        String video = new TrackInfoMerger().mergeTracks(Arrays.asList(track(new VisualSampleEntry("mp4v"), esds(0x20, 1000)),
                track(new VisualSampleEntry("mp4v"), esds(0x21, 1000))));
        assertTrue(video, video.startsWith("Descriptors differ\nCan't merge Visual"));
        // The audio check reports its own message for a differing object type.
        String audio = new TrackInfoMerger().mergeTracks(Arrays.asList(track(new AudioSampleEntry("mp4a"), esds(0x40, 1000)),
                track(new AudioSampleEntry("mp4a"), esds(0x6B, 1000))));
        assertTrue(audio, audio.startsWith("Audio descriptors differ\nCan't merge Audio"));
        // An ES descriptor with no decoder config.
        ESDescriptorBox bare = new ESDescriptorBox();
        bare.setData(ByteBuffer.wrap(new byte[]{3, 6, 0, 0, 0, 6, 1, 2}));
        // Set against a full descriptor, the bare one counts as differing; mergeTracks returns the
        // message instead of throwing.
        audio = new TrackInfoMerger().mergeTracks(Arrays.asList(track(new AudioSampleEntry("mp4a"), esds(0x40, 1000)),
                track(new AudioSampleEntry("mp4a"), bare)));
        assertTrue(audio, audio.startsWith("Audio descriptors differ\nCan't merge Audio"));
    }

    @Test
    public void resizeKeepsTheRatioWhileLockedAndWritesTheOutput() throws Exception {
        File source = clip("big.mp4", 1920, 1080, 5);
        // The registered size and bit rate are what the dialog starts from.
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new VideoResizeDialog(activity).showCompressDialog(photos(source));
        MaterialDialog settings = dialog();
        EditText width = settings.getCustomView().findViewById(R.id.width);
        EditText height = settings.getCustomView().findViewById(R.id.height);
        // The bit rate of 2000000 appears as 2000, the registered value divided by 1000.
        assertEquals("2000", ((EditText) settings.getCustomView().findViewById(R.id.bit_rate)).getText().toString());

        width.setText("1280");
        // With the ratio locked, 1280 * 1080 / 1920 = 720.
        assertEquals("720", height.getText().toString());
        // Unlocks the ratio, so the next height change leaves the width as it is.
        settings.getCustomView().findViewById(R.id.proportional_scale).performClick();
        height.setText("500");
        assertEquals("1280", width.getText().toString());

        settings.getActionButton(DialogAction.POSITIVE).performClick();
        Intent shown = awaitVideoShow(activity);
        assertEquals(VideoShowActivity.class.getName(), shown.getComponent().getClassName());
        // The output is written straight into the collage root folder.
        assertEquals(MediaFileCache.getCollageRootDir(), new File(shown.getData().getPath()).getParent());
        // 5 frames at 40 ms give 200 ms; the resize keeps the length.
        assertEquals(200, durationMs(shown.getData().getPath()));
    }

    @Test
    public void resizeWithAClearedFieldAsksForNumbers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new VideoResizeDialog(activity).showCompressDialog(photos(clip("small.mp4", 640, 360, 5)));
        MaterialDialog settings = dialog();
        ((EditText) settings.getCustomView().findViewById(R.id.bit_rate)).setText("");

        // A cleared field stops the export with a toast and opens no viewer.
        settings.getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(awaitVideoShow(activity));
        assertEquals("Please enter the width, height and bit rate as numbers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterScreenSavesAVideoThatOpensInTheViewer() throws Exception {
        File source = clip("trim.mp4", 640, 360, 10);
        // The screen takes its source under the "video_path" extra.
        Intent intent = new Intent().putExtra("video_path", source.getPath());
        FilterVideoActivity activity = Robolectric.buildActivity(FilterVideoActivity.class, intent).setup().get();

        activity.findViewById(R.id.tab_save).performClick();
        Intent shown = awaitVideoShow(activity);
        // Without a trim choice, all 10 frames are saved: 400 ms.
        assertEquals(400, durationMs(shown.getData().getPath()));
        // The viewer plays the path from the intent's data.
        VideoShowActivity viewer = Robolectric.buildActivity(VideoShowActivity.class, shown).setup().get();
        assertEquals(shown.getData().getPath(), shadowOf((VideoView) viewer.findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void trimDurationChoicesRunFromTwoSecondsToTheVideoLength() throws Exception {
        File source = clip("long.mp4", 640, 360, 5);
        // The registered 12700 ms, not the fixture's 200 ms, sets the choices.
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12700");
        Intent intent = new Intent().putExtra("video_path", source.getPath());
        FilterVideoActivity activity = Robolectric.buildActivity(FilterVideoActivity.class, intent).setup().get();
        // The label ends in "s" once the screen has read the duration.
        idleUntil(250, () -> activity.<android.widget.TextView>findViewById(R.id.trim_duration).getText().toString().endsWith("s"));

        activity.findViewById(R.id.tab_bit_rate).performClick();
        MaterialDialog choices = dialog();
        // Whole seconds from 2 to 12 make 11 choices; 12.7 s gives 12 as the last.
        assertEquals(11, choices.getItems().size());
        assertEquals("2", choices.getItems().get(0).toString());
        assertEquals("12", choices.getItems().get(10).toString());
        // Index 8 is 2 + 8 = 10 s, stored as 10000 ms in the shared settings.
        choices.setSelectedIndex(8);
        choices.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(10000, MainApplication.settings.durationMillis);
    }

    @Test
    public void saveKeepsTheChosenMaxLengthAndTheTrimMenuShowsTheFrames() throws Exception {
        File source = clip("three.mp4", 640, 360, 75);
        // 75 frames at 40 ms make 3000 ms, matching the registered duration.
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Only the frame at time 0 is registered with the shadow retriever.
        ShadowMediaMetadataRetriever.addFrame(source.getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent().putExtra("video_path", source.getPath());
        FilterVideoActivity activity = Robolectric.buildActivity(FilterVideoActivity.class, intent).setup().get();
        LinearLayout frames = activity.findViewById(R.id.frame_row);
        // Waits for the row to fill with its ten thumbnail views.
        idleUntil(250, () -> frames.getChildCount() >= 10);
        // Only the first frame decodes here; the others keep their places empty.
        assertEquals(10, frames.getChildCount());
        assertNull(((ImageView) frames.getChildAt(1)).getDrawable());
        idleUntil(100, () -> ((ImageView) frames.getChildAt(0)).getDrawable() != null);
        assertTrue(((ImageView) frames.getChildAt(0)).getDrawable() != null);

        activity.findViewById(R.id.tab_save).performClick();
        // Three seconds fits within the current maximum length, so the first save keeps all 3000
        // ms.
        assertEquals(3000, durationMs(awaitVideoShow(activity).getData().getPath()));
        activity.findViewById(R.id.tab_bit_rate).performClick();
        MaterialDialog choices = dialog();
        // Index 0 is 2 s, so the next save is cut to 2000 ms.
        choices.setSelectedIndex(0);
        choices.getActionButton(DialogAction.POSITIVE).performClick();
        activity.findViewById(R.id.tab_save).performClick();
        assertEquals(2000, durationMs(awaitVideoShow(activity).getData().getPath()));
    }
}
