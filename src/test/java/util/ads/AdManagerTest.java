/*
 * Runs AdManager's show path with no unit filling an ad, checking the progress overlay it puts on
 * the current activity. The singleton is cleared by reflection first, so init, the unit list and
 * any rate-limit timing start empty. The overlay is present right after show, gone once the main
 * looper has run its pending work, and absent again after a second show inside the interval.
 */
package util.ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.jalvomex.musicvideo.MainApplication;
import com.photoeditormaster.minebex.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.utils.AdConfig;

/** With no unit filling, a show runs through every unit and then takes its overlay away. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void showFallsThroughAllUnitsThenHidesTheOverlayAndIsRateLimited() throws Exception {
        MainApplication app = MainApplication.getInstance();
        // Sets the Facebook percentage to 0 before the manager is built.
        AdConfig.getInstance(app).setFacebookPercent(0);
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Static field set to null, so getInstance makes a new manager for this test.
        instance.set(null, null);
        AdManager manager = AdManager.getInstance().init(app).setPrimaryAdUnitId("direct")
                .addAdUnit("a").addAdUnit("b");
        // The overlay is looked up under this activity's content view.
        View content = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);

        manager.show();
        assertNotNull(content.findViewById(R.id.adProgressWheel));

        // Runs the work show queued; after it the overlay must be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(content.findViewById(R.id.adProgressWheel));

        // A second show inside the interval (5 minutes by default) is dropped.
        manager.show();
        assertNull(content.findViewById(R.id.adProgressWheel));
    }
}
