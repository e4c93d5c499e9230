/*
 * Exercises the recording screen against shadow cameras that each test registers itself. SetUp
 * marks external storage as mounted before every test. TearDown clears the registered camera info
 * so no camera carries over into the next test. Camera tests call the surface callbacks by hand
 * and reach the open camera through a private field. The timer and export tests rewrite private
 * fields or pump the main looper instead of waiting in real time.
 */
package com.jalvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.lanbetec.show.VideoShowActivity;
import com.photoeditormaster.minebex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.MediaStoreStandIn;
import util.media.MediaFileCache;
import util.record.CameraController;
import util.record.RecordConfig;
import util.record.TextureMovieEncoder;
import util.record.VideoInfo;
import util.view.CameraGLSurfaceView;
import util.view.RecordCameraView;
import util.view.TimeLapseView;

/**
 * The record screen: the camera follows the GL surface (Robolectric has no surface, so the tests
 * call the surface callbacks Android would), the buttons act, a finished file is exported and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Every registered camera reports orientation 90; the first test expects that value back as
     * the display orientation of the camera that was opened.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void opensBackCameraSwitchesToFrontAndReleasesIt() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecordCameraView cameraView = activity.findViewById(R.id.record_camera_view);
        CameraGLSurfaceView surface = (CameraGLSurfaceView) cameraView.getChildAt(0);
        SurfaceHolder holder = surface.getHolder();

        // With no camera open yet, the first surfaceCreated must open id 0, the back camera
        // registered first.
        surface.surfaceCreated(holder);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera back = camera(cameraView);
        assertEquals(90, shadowOf(back).getDisplayOrientation()); // portrait from the start

        // The switch click does not reopen anything by itself: the old camera is released only on
        // surfaceDestroyed, and the front one (id 1) is opened on the next surfaceCreated.
        activity.findViewById(R.id.record_switch).performClick();
        surface.surfaceDestroyed(holder); // what hiding and showing the surface does
        assertTrue(shadowOf(back).isReleased());
        surface.surfaceCreated(holder);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera front = camera(cameraView);

        surface.surfaceDestroyed(holder);
        assertTrue(shadowOf(front).isReleased());
        activity.findViewById(R.id.record_close).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Camera camera(RecordCameraView cameraView) {
        // Reads the view's private "cameraController" field by reflection, so renaming that field
        // breaks this helper and every camera assertion that uses it.
        CameraController controller = ReflectionHelpers.getField(cameraView, "cameraController");
        return controller.getCamera();
    }

    @Test
    public void recordTimeCountsHoursPastADayInAnyZoneAndRunsWhenBuiltInCode() {
        TimeZone zone = TimeZone.getDefault();
        // A zone with a half-hour offset makes any time-zone dependence in the elapsed-time text
        // show up, because the expected strings assume none; the default zone is restored in
        // finally.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
            TimeLapseView time = activity.findViewById(R.id.record_time);
            // 3700 s is 1 h 1 min 40 s, giving "01:01:40". 25 * 3600 + 100 = 90100 s is 25 h 1 min
            // 40 s, giving "25:01:40", so hours must not wrap at 24.
            long[] seconds = {3700, 25 * 3600 + 100};
            String[] shown = {"01:01:40", "25:01:40"};
            for (int i = 0; i < seconds.length; i++) {
                activity.onRecordStarted();
                // Moves the private start time back by the wanted seconds instead of waiting, then
                // idles the main looper 500 ms so the view's update runs and redraws its text.
                long start = ReflectionHelpers.getField(time, "startMillis");
                ReflectionHelpers.setField(time, "startMillis", start - seconds[i] * 1000L);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                assertEquals(shown[i], time.getText().toString());
                // Hides the view before the next round, so each onRecordStarted call begins from a
                // hidden timer.
                time.setVisibility(View.GONE);
            }

            // A view built in code rather than inflated must still show text once it turns
            // visible; "00:00" is the minutes-and-seconds form used below an hour.
            TimeLapseView built = new TimeLapseView(activity);
            built.setVisibility(View.GONE);
            built.setVisibility(View.VISIBLE);
            assertEquals("00:00", built.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cameraErrorEndsTheScreen() {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecordCameraView cameraView = activity.findViewById(R.id.record_camera_view);
        CameraGLSurfaceView surface = (CameraGLSurfaceView) cameraView.getChildAt(0);
        // No camera info is registered, so opening fails; the screen must show the camera-error
        // toast and finish.
        surface.surfaceCreated(surface.getHolder()); // no camera registered
        assertEquals(activity.getString(R.string.record_camera_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchBeforeRecordingIsIgnored() {
        // Passes if onTouch returns without throwing when no recording has started.
        new TextureMovieEncoder(RuntimeEnvironment.getApplication(), new Object()).onTouch(10f, 20f);
    }

    @Test
    public void finishedRecordingIsMovedAndOpened() throws Exception {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // Takes the output path from the private config field; the 3 bytes written there let the
        // test check the length of the moved file.
        RecordConfig config = ReflectionHelpers.getField(activity, "config");
        File recorded = new File(config.outputPath);
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            out.write(new byte[] {1, 2, 3});
        }

        // The move finishes asynchronously, so the loop sleeps 20 ms and idles the main looper up
        // to 100 times (about 2 s) until the activity starts finishing.
        activity.onRecordStateChanged(true);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Searches the parent of the slideshow directory for names starting with "SlideShow".
        // Exactly one file of 3 bytes must be there, and the recorded file must be gone.
        File[] moved = new File(MediaFileCache.getSlideShowDir()).getParentFile()
                .listFiles((dir, name) -> name.startsWith("SlideShow"));
        assertEquals(1, moved.length);
        assertEquals(3, moved[0].length());
        assertFalse(recorded.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createdVideoOpensInTheVideoViewer() throws Exception {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        File video = MediaStoreStandIn.writeFile(new File(Environment.getExternalStorageDirectory(), "recorded.mp4"));

        activity.onVideoCreated(true, new VideoInfo(video.getPath(), null));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), shown.getComponent().getClassName());
        // The viewer must receive a file URI for the exact path reported in VideoInfo.
        assertEquals(Uri.fromFile(video), shown.getData());
        assertTrue(activity.isFinishing());
    }
}
