/*
 * Launches the app's launcher activity under Robolectric as a single test: it mounts external
 * storage, grants storage, camera and audio permissions, backs MediaStore with real files, finds
 * the launcher activity through the package manager and builds it with a MAIN intent. It then
 * waits for thumbnails, draws the decor view into a bitmap saved as PNG and prints the visible
 * view tree. The provider must be installed before the activity is built, so its first media
 * queries see the files.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import testsupport.MediaStoreStandIn;

/**
 * The start command (README): starts the manifest's launcher activity as a phone would, with
 * Robolectric as the host, writes the screen to target/screen.png and prints what it shows.
 * {@code -Dmedia=<folder>} names the folder whose pictures, videos and audio the MediaStore
 * stand-in serves; without it a few generated photos are served.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted, so code that checks the state before using external
        // paths goes on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);

        String folder = System.getProperty("media");
        File root;
        // An empty media property is treated like no property.
        if (folder != null && !folder.isEmpty()) {
            root = new File(folder).getAbsoluteFile();
        } else {
            root = new File(Environment.getExternalStorageDirectory(), "DCIM");
            for (int i = 1; i <= 4; i++) {
                // Generated sizes are 720x480, 800x480, 880x480 and 960x480, in a Camera subfolder
                // of DCIM.
                MediaStoreStandIn.writeJpeg(new File(root, "Camera/photo" + i + ".jpg"), 640 + 80 * i, 480);
            }
        }
        MediaStoreStandIn.install(root);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher match; with none, get(0) throws and the run fails there.
        String launcher = launchers.get(0).activityInfo.name;
        // Gives the intent an explicit class, so getIntent in the activity returns the intent it
        // was built with.
        main.setClassName(app, launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Thumbnails load on the image loader's threads and are shown from the main looper.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 100 ms, about 2 s in all, of sleeping and running what the loader
            // threads posted.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view after setup; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Written under target in the working directory; the folder must already exist, or the
        // stream fails to open.
        File png = new File(System.getProperty("user.dir"), "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher + " (" + screen.getWidth() + "x" + screen.getHeight()
                + "), media from " + root + "; screen written to " + png);
        print(screen, "");
    }

    /** Prints the shown views: class, id name and text, indented by depth. */
    private static void print(View view, String indent) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        // Text is printed only for non-empty TextViews, buttons among them.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
