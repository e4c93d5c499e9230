/*
 * Saves a ThemeSettings through PrefObjectStore and loads it back as a new object with the same
 * fields. It then overwrites the stored entry with text that is not an object and checks that
 * loading gives a settings object with startHour 7.
 */
package util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import com.jalvomex.musicvideo.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.theme.ThemeMode;
import util.theme.ThemeSettings;

/** The theme settings survive a save and load; an unreadable entry gives the defaults. */
@RunWith(RobolectricTestRunner.class)
public class PrefObjectStoreTest {

    @Test
    public void savedObjectLoadsBackAndBadEntryGivesDefaults() {
        ThemeSettings settings = new ThemeSettings();
        settings.startHour = 5;
        settings.mode = ThemeMode.Night;
        PrefObjectStore.save(settings);

        ThemeSettings loaded = PrefObjectStore.load(ThemeSettings.class);
        // A new object is built from storage, not the saved instance returned.
        assertNotSame(settings, loaded);
        assertEquals(5, loaded.startHour);
        assertEquals(ThemeMode.Night, loaded.mode);

        // Writes straight to the "video" preferences under the "ThemeSettings" key. commit()
        // writes before the next load reads it.
        MainApplication.getInstance().getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("ThemeSettings", "not an object").commit();
        // An unreadable entry gives a default object whose startHour is 7.
        assertEquals(7, PrefObjectStore.load(ThemeSettings.class).startHour);
    }
}
