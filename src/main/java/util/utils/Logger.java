package util.utils;

import android.util.Log;

/**
 * One tag for the app's debug messages.
 */
public class Logger {
    private static final String TAG = "MineBex";

    public static void log(String message) {
        // Every message at debug level under this one tag.
        Log.d(TAG, message);
    }
}
