/*
 * Covers the export chain in two steps. First VideoRenderer and ExportSequence render two still
 * segments into an MP4, which is parsed with the MP4 parser for codec, size and length, and
 * decoded with JCodec to check the first frame's brightness. Then a VideoPipeline of SpeedStage,
 * AudioStage and RecordWrapper adds a synthetic silent MP3, and the sound track must match the
 * video's length. A second test checks that MediaApi reports crash, not saved, when the frame
 * listener returns no bitmap. The static helpers silentMp3, tracks and seconds are also used by
 * SlideshowExportTest.
 */
package util.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ffmpeg.MediaApi;
import util.photovideo.animation.PaintedFrame;
import util.photovideo.animation.RecordWrapper;
import util.record.AudioStage;
import util.record.PipelineCallback;
import util.record.PipelineTask;
import util.record.SpeedStage;
import util.record.VideoInfo;
import util.record.VideoPipeline;

/**
 * The export chain: frames rendered by VideoRenderer through FrameToMp4 (the native stand-in)
 * make an H.264 MP4 of the sequence's length and size, and AudioStage gives it the music, looped
 * to its length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoExportTest {
    /**
     * Holds the rendered video and the MP3, and is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set from the anonymous callbacks, which cannot assign the test's local variables. The render
     * and pipeline results are read back here after polling.
     */
    private boolean saved;
    private VideoInfo result;

    @Test
    public void renderedSequenceBecomesMp4WithLoopedMusic() throws Exception {
        File video = new File(folder.getRoot(), "slides.mp4");
        // The 360x360 bitmap sets the output size asserted below.
        VideoRenderer renderer = new VideoRenderer(video.getPath(),
                Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888), 30, 360 * 360 * 10);
        renderer.setListener(new ExportListener() {
            public void onStart() {
            }

            public void onProgress(int frame, int totalFrames) {
            }

            // ok records whether the renderer reports the file as written.
            public void onFinish(boolean ok) {
                saved = ok;
            }
        });
        // The sequence and the renderer are wired both ways before start(): the sequence gets its
        // renderer and the renderer gets its source.
        ExportSequence sequence = new ExportSequence();
        sequence.setRenderer(renderer);
        renderer.setSource(sequence);
        // 600 ms white plus 400 ms black make the 1.0 s asserted for the video track.
        sequence.addSegment(still(Color.WHITE, 600));
        sequence.addSegment(still(Color.BLACK, 400));
        renderer.start();
        // Polls the rendering until it stops, then idles the main looper so a finish callback
        // posted there has run before saved is checked.
        while (renderer.isRunning()) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved);

        Map<String, TrackBox> tracks = tracks(video);
        // Before music is added, the file has only the picture track.
        assertEquals(1, tracks.size());
        TrackBox picture = tracks.get("vide");
        // "avc1" is the MP4 sample entry type for H.264 video.
        assertEquals("avc1", picture.getSampleTableBox().getSampleDescriptionBox().getSampleEntry().getType());
        assertEquals(360, (int) picture.getTrackHeaderBox().getWidth());
        assertEquals(360, (int) picture.getTrackHeaderBox().getHeight());
        assertEquals(1.0, seconds(picture), 0.001);
        // The first frame is the white still: its luma is near the top (JCodec shifts by -128).
        Picture first = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video)).getNativeFrame();
        // Index 180 × width + 180 is the centre pixel of plane 0, the luma plane, of the 360x360
        // frame.
        assertTrue(first.getPlaneData(0)[180 * first.getWidth() + 180] > 100);

        File music = silentMp3(folder.getRoot(), 20);
        // The three stages run on the rendered video with the MP3 path. The callback fails on any
        // error and keeps the VideoInfo it receives.
        VideoPipeline pipeline = new VideoPipeline();
        pipeline.setListener(new PipelineCallback() {
            public void onTaskComplete(PipelineTask task, Exception error, VideoInfo info, String audioPath) {
                assertEquals(null, error);
                result = info;
            }
        });
        pipeline.addTask(new SpeedStage()).addTask(new AudioStage()).addTask(new RecordWrapper())
                .prepare(new VideoInfo(video.getPath(), null), music.getPath());
        // Waits up to 500 × 20 ms = 10 s, idling the main looper so posted callbacks run. It stops
        // at the first completion that delivers a VideoInfo.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result);
        tracks = tracks(new File(result.getPath()));
        // The video length is unchanged by the stages.
        assertEquals(1.0, seconds(tracks.get("vide")), 0.001);
        // 20 MP3 frames last 0.52 s: the music is played twice, the second time cut at the end.
        assertEquals(1.0, seconds(tracks.get("soun")), 0.03);
    }

    @Test
    public void frameThatCannotBeWrittenIsNotReportedAsSaved() {
        // Records which of the two callbacks of interest fired, in order. Exactly one "crash" is
        // expected.
        final List<String> calls = new ArrayList<>();
        MediaApi api = new MediaApi(new MediaApi.MediaOperationCallback() {
            public void transcodeSuccess() {
            }

            public void transcodeError() {
            }

            public void mergeSuccess() {
            }

            public void mergeError() {
            }

            public void getVideoThumbSuccess(String videoThumbPath) {
                calls.add("saved");
            }

            public void getVideoThumbError() {
            }

            public void crash(Exception e) {
                calls.add("crash");
            }
        });
        // The listener keeps no bitmap, so there is nothing to write.
        api.setOnFrameSavedListener((path, bitmap) -> null);
        // Only "crash" may appear: "saved" would mean a frame was reported as written although
        // nothing was.
        api.saveFrameToPath(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0);
        assertEquals(Collections.singletonList("crash"), calls);
    }

    /**
     * Returns a segment whose source gives the same coloured 360x360 bitmap whatever size is
     * asked, so every frame of the segment is that colour.
     */
    private static PaintedFrame still(int color, int duration) {
        final Bitmap bitmap = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        PaintedFrame frame = new PaintedFrame(new BitmapSource() {
            public Bitmap getBitmap(int width, int height) {
                return bitmap;
            }
        });
        frame.setDuration(duration);
        return frame;
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono): header, then zeros. */
    static File silentMp3(File dir, int frames) throws Exception {
        // Writes frames × 417 bytes, for example 20 × 417 = 8340. The name is fixed, so a second
        // call in the same folder overwrites the file.
        File file = new File(dir, "tone.mp3");
        FileOutputStream out = new FileOutputStream(file);
        for (int i = 0; i < frames; i++) {
            // Only the first four bytes of each frame are set; the rest stay zero.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0xC0;
            out.write(frame);
        }
        out.close();
        return file;
    }

    /**
     * Maps each track's handler type to the track. A second track with the same handler would
     * replace the first in the map.
     */
    static Map<String, TrackBox> tracks(File file) throws Exception {
        Map<String, TrackBox> tracks = new HashMap<String, TrackBox>();
        IsoFile iso = new IsoFile(file.getPath());
        for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
            tracks.put(track.getMediaBox().getHandlerBox().getHandlerType(), track);
        }
        return tracks;
    }

    /**
     * Divides the media duration by its timescale, for example 30000 / 30000 = 1.0 s. The cast to
     * double keeps the fraction.
     */
    static double seconds(TrackBox track) {
        return (double) track.getMediaBox().getMediaHeaderBox().getDuration()
                / track.getMediaBox().getMediaHeaderBox().getTimescale();
    }
}
