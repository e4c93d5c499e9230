/*
 * Checks RecordFiles.getRecordPath for both storage states. With a mounted card the path is
 * record/<name>/<name>.record.mp4 under MineBexDirs.mineBexDir, and a .nomedia file is made in
 * that folder. With the card removed the same layout is put under the app's external cache, and
 * the folder is created.
 */
package util.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.minebex.MineBexDirs;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Where a camera recording is written: the MineBex folder, or the app's cache without an sdcard. */
@RunWith(RobolectricTestRunner.class)
public class RecordFilesTest {

    @Test
    public void recordPathIsInMineBexFolderOrInCacheWithoutSdcard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // For "abc" the expected path is mineBexDir/record/abc/abc.record.mp4.
        File dir = new File(MineBexDirs.mineBexDir, "record" + File.separator + "abc");
        assertEquals(new File(dir, "abc.record.mp4").getPath(), RecordFiles.getRecordPath("abc"));
        // Calling getRecordPath also creates the .nomedia file.
        assertTrue(new File(dir, ".nomedia").exists());

        // With the card removed, the name "def" gives record/def/def.record.mp4 under the external
        // cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        File cache = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "record");
        assertEquals(new File(cache, "def" + File.separator + "def.record.mp4").getPath(),
                RecordFiles.getRecordPath("def"));
        assertTrue(new File(cache, "def").isDirectory());
    }
}
