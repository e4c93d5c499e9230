package util.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens that use the support action bar and fragments.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
