package util.record;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalvomex.musicvideo.MainApplication;

/**
 * Short toasts from any thread: the toast is posted to the main looper.
 */
public class Toaster {
    /**
     * Bound to the main looper when the class loads, so show() works from threads without a
     * looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The application context lets the toast outlive the calling screen.
                Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
