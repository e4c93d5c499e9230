/*
 * Runs against the application Robolectric builds from the manifest, so its onCreate has already
 * run when each test starts. The tests write ad settings into the shared AdConfig singleton and
 * fake the install time through the shadow package manager. They then read private AdManager state
 * through the field helper. The ads test clears AdManager's static instance first, so initAds
 * builds a new manager from the settings just written.
 */
package com.jalvomex.musicvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import util.MediaThumbnailLoader;
import util.ads.AdManager;
import util.base.Bus;
import util.utils.AdConfig;

/** The manifest's application starts, and its install window gates the ads. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void onCreateRunsEveryStartStep() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        assertNotNull(MainApplication.settings);
        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(Bus.getInstance(), EventBus.getDefault());
    }

    @Test
    public void installWindowUsesFullWhenRecentAndFlowOtherwise() {
        MainApplication app = MainApplication.getInstance();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Install time is 10 minutes back. Against full 30 the true argument gives false, and
        // against flow 5 the false argument gives true.
        info.firstInstallTime = System.currentTimeMillis() - 10 * 60 * 1000L;
        AdConfig config = AdConfig.getInstance(app);
        config.setFull("30");
        config.setFlow("5");
        assertFalse(MainApplication.isWithinInstallWindow(true));
        assertTrue(MainApplication.isWithinInstallWindow(false));
        // An unset or bad value falls back to 10 minutes for the recent window.
        config.setFull("soon");
        // With full unreadable, the 10-minute fallback applies; 11 minutes elapsed then gives true
        // for the true argument.
        info.firstInstallTime = System.currentTimeMillis() - 11 * 60 * 1000L;
        assertTrue(MainApplication.isWithinInstallWindow(true));
    }

    @Test
    public void initAdsTakesTheFirstEntryWithinTheDrawAndItsUnitsInOrder() throws Exception {
        MainApplication app = MainApplication.getInstance();
        AdConfig config = AdConfig.getInstance(app);
        config.setFull("0");
        // The draw is 0..99: an entry of -1 is never taken, the first entry of 100 always is.
        config.setAdmob("-1 never;100 a b;100 c");
        // From the three space-separated words, the first must become the secondary unit and the
        // last the primary; "middle" is in neither assertion.
        config.setFacebook("second middle first");
        // Clears the static singleton so initAds cannot reuse a manager made by an earlier test.
        field(AdManager.class, null, "instance").set(null, null);

        app.initAds();

        AdManager manager = AdManager.getInstance();
        List<String> units = new ArrayList<>();
        // Reads each primary ad's private adUnitId. Only the units of the first entry that wins
        // the draw, "a" and "b", are expected; the later "c" entry is not taken.
        for (Object ad : (List<?>) field(AdManager.class, manager, "primaryAds").get(manager)) {
            units.add((String) field(ad.getClass(), ad, "adUnitId").get(ad));
        }
        assertEquals("[a, b]", units.toString());
        assertEquals("second", field(AdManager.class, manager, "secondaryAdUnitId").get(manager));
        assertEquals("first", field(AdManager.class, manager, "primaryAdUnitId").get(manager));
    }

    @Test
    public void videoWithoutAFrameGivesTheImageLoaderAnIoError() throws IOException {
        MainApplication app = MainApplication.getInstance();
        File broken = new File(app.getCacheDir(), "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[64]);
        }
        MediaThumbnailLoader loader = new MediaThumbnailLoader(app);
        for (String scheme : new String[]{"video://", "videoBig://"}) {
            try {
                loader.getStream(scheme + broken.getPath(), null);
                fail(scheme);
            } catch (IOException expected) {
            }
        }
    }

    /**
     * getDeclaredField finds only fields declared on the given class, not inherited ones;
     * setAccessible opens private fields for the reads and for the static reset.
     */
    private static Field field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
