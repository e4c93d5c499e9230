package com.lanbetec.setting;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.lanbetec.util.BaseThemeActivity;
import com.photoeditormaster.minebex.R;

/**
 * The gallery settings (keys in GalleryPrefs).
 */
public class SettingsActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on first creation. After recreation the fragment manager brings back the existing
        // fragment, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preference keys and defaults come from this XML resource.
            addPreferencesFromResource(R.xml.gallery_settings);
        }
    }
}
