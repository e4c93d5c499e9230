package util.ui;

import android.app.Activity;

/**
 * Common base of the app's plain (non-AppCompat) screens.
 */
public class BaseActivity extends Activity {
}
