/*
 * Launches the app's main screen in Robolectric and drives its photo and video chooser pages. The
 * tests tap cell checks and tool buttons, then read the intents or dialogs each tap produces.
 * setUp grants the runtime permissions and puts two JPEGs and two video files in DCIM through
 * MediaStoreStandIn. launch confirms that the launcher intent resolves to MineBexActivity before
 * building it. Later tests cover the collage save and its viewer, a denied camera permission and a
 * remote config fetched from a local HTTP server, with asynchronous results awaited by real sleeps
 * and looper idles.
 */
package com.minebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bradalio.FilterVideoActivity;
import com.freecollage.FreeCollageActivity;
import com.jalvomex.RecordActivity;
import com.jalvomex.musicvideo.MainApplication;
import com.jalvomex.musicvideo.PhotoVideoActivity;
import com.lanbetec.GalleryActivity;
import com.minebex.collage.CollageState;
import com.minebex.collage.MineBexActivity;
import com.photoeditormaster.minebex.R;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

import testsupport.MediaStoreStandIn;
import util.utils.AdConfig;

/** The launcher, its two chooser pages and the tool each of their buttons starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainScreenTest {
    private Application app;
    private MineBexActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before launch so camera, microphone and storage are available without prompts;
        // the camera test denies one of them again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // Both photos share the Camera folder and both videos the Movies folder under DCIM.
        File root = new File(Environment.getExternalStorageDirectory(), "DCIM");
        MediaStoreStandIn.install(root);
        // One landscape JPEG (400 by 300) and one portrait JPEG (300 by 400).
        MediaStoreStandIn.writeJpeg(new File(root, "Camera/a.jpg"), 400, 300);
        MediaStoreStandIn.writeJpeg(new File(root, "Camera/b.jpg"), 300, 400);
        MediaStoreStandIn.writeFile(new File(root, "Movies/v1.mp4"));
        MediaStoreStandIn.writeFile(new File(root, "Movies/v2.mp4"));
    }

    private void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolving the launcher intent checks the manifest first, and the first matching activity
        // must be MineBexActivity.
        assertEquals(MineBexActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        activity = Robolectric.buildActivity(MineBexActivity.class, main).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of the paused clock, so short
        // posted delays also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ChoosePhotoFragment page(String type) {
        // Returns the page whose "type" argument matches, or null when no such fragment is
        // attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChoosePhotoFragment
                    && type.equals(fragment.getArguments().getString("type"))) {
                return (ChoosePhotoFragment) fragment;
            }
        }
        return null;
    }

    /** Taps the check of a cell in the page's grid. */
    private void select(ChoosePhotoFragment page, int position) {
        GridView grid = (GridView) page.getView().findViewById(R.id.grid);
        // getView with a null convertView inflates a fresh cell, so a cell can be selected whether
        // or not the grid has laid it out.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.ll_check).performClick();
    }

    private void tap(ChoosePhotoFragment page, int id) {
        page.getView().findViewById(id).performClick();
        idle();
    }

    private Intent started() {
        // Robolectric removes the intent it returns, so each call yields the next start, or null
        // when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsThePhotoAndTheVideoPage() {
        launch();
        // Exactly two pages, each showing only the button set for its own type.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, page("photo").getView().findViewById(R.id.photo_fabs).getVisibility());
        assertEquals(View.GONE, page("photo").getView().findViewById(R.id.video_fabs).getVisibility());
        assertEquals(View.VISIBLE, page("video").getView().findViewById(R.id.video_fabs).getVisibility());
    }

    @Test
    public void everyToolAsksForASelectionFirst() {
        launch();
        int[] photoButtons = {R.id.slideshow, R.id.collage, R.id.edit, R.id.free_collage};
        for (int id : photoButtons) {
            // Cleared before each tap so the latest toast comes from that tap and not an earlier
            // one.
            ShadowToast.reset();
            tap(page("photo"), id);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please select photo"));
        }
        int[] videoButtons = {R.id.video_trim, R.id.video_resize, R.id.video_merge};
        for (int id : videoButtons) {
            ShadowToast.reset();
            tap(page("video"), id);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please select"));
        }
        // None of the seven taps started an activity.
        assertNull(started());
    }

    @Test
    public void eachToolStartsWithTheSelection() {
        launch();
        ChoosePhotoFragment photos = page("photo");
        // With one photo selected, each photo tool passes it on as a one-element list.
        select(photos, 0);
        tap(photos, R.id.slideshow);
        Intent intent = started();
        assertEquals(PhotoVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((ArrayList<?>) intent.getSerializableExtra("intent_photo")).size());
        tap(photos, R.id.free_collage);
        intent = started();
        assertEquals(FreeCollageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getStringArrayListExtra("paths").size());
        tap(photos, R.id.edit);
        assertEquals(UCropActivity.class.getName(), started().getComponent().getClassName());
        // Gallery and record are tapped with the same selection, and only their targets are
        // checked.
        tap(photos, R.id.gallery);
        assertEquals(GalleryActivity.class.getName(), started().getComponent().getClassName());
        tap(photos, R.id.record);
        assertEquals(RecordActivity.class.getName(), started().getComponent().getClassName());

        ChoosePhotoFragment videos = page("video");
        // Trim receives the selected video's path.
        select(videos, 0);
        tap(videos, R.id.video_trim);
        intent = started();
        assertEquals(FilterVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("video_path"));
        tap(videos, R.id.video_resize);
        // Resize answers with a dialog instead of starting an activity. It is dismissed so that
        // the merge dialog checked below is the latest one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // A second video is selected before merging.
        select(videos, 1);
        tap(videos, R.id.video_merge);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void collageOfTheSelectionSavesA1024JpegThatTheViewerOpens() throws Exception {
        launch();
        select(page("photo"), 0);
        select(page("photo"), 1);
        tap(page("photo"), R.id.collage);
        // Slot 1 is filled, so both selected photos were loaded into the collage.
        assertNotNull(CollageState.photoBitmaps[1]);

        activity.onSave(null);
        Intent viewer = null;
        // The save finishes asynchronously, so this polls up to 100 times at 50 ms of real time
        // each, idling the looper between polls, until the viewer intent appears.
        for (int i = 0; i < 100 && viewer == null; i++) {
            Thread.sleep(50);
            idle();
            viewer = started();
        }
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decodes only the bounds, so the saved file's size is read without its pixels.
        size.inJustDecodeBounds = true;
        // The "videoPath" extra carries the path of the saved JPEG.
        BitmapFactory.decodeFile(viewer.getStringExtra("videoPath"), size);
        assertEquals(1024, size.outWidth);
        assertEquals(1024, size.outHeight);

        // The viewer is built from the intent that the save started.
        PhotoViewActivity shown = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.photo_view)).getDrawable());
        shadowOf(shown).clickMenuItem(R.id.share);
        // Share hands the image on with an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, shadowOf(shown).getNextStartedActivity().getAction());
    }

    @Test
    public void aRefusedCameraIsRememberedByThePhotoPage() {
        // Overrides the grant from setUp for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        launch();
        tap(page("photo"), R.id.record);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Reports a denial back with the request code the activity used.
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial is kept on the shared application instance.
        assertTrue(MainApplication.getInstance().permissionDeniedForever);
    }

    @Test
    public void remoteConfigFromTheConfiguredServerIsApplied() throws Exception {
        // Binds to loopback on port 0, so the system picks a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            // Fixed response body; only the version that AdConfig reports afterwards is checked.
            byte[] body = "k0\nk1\nk2\ntrue\n2\nunit\nfalse\napp\n3\n7".getBytes("utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The previous value is kept and put back in the finally block so that later tests see the
        // original setting.
        String setting = System.getProperty("minebex.config.url");
        // Points the config fetch at the local server for this test.
        System.setProperty("minebex.config.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        // The flag is static and outlives earlier tests in the same process, so it is cleared
        // before launch.
        MainApplication.configRequested = false;
        try {
            launch();
            // The fetch completes asynchronously, so this polls for up to about 5 seconds until
            // the version reads 7.
            for (int i = 0; i < 100 && AdConfig.getInstance(app).getVersion() != 7; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(7, AdConfig.getInstance(app).getVersion());
        } finally {
            System.setProperty("minebex.config.url", setting);
            // Stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
