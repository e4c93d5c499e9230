package com.bradalio;

import android.content.res.Resources;

import com.jalvomex.musicvideo.MainApplication;

/**
 * Screen measures and app strings for code that has no context at hand.
 */
public class UiUtils {

    public static int dpToPx(int dp) {
        // Uses the system display density, so no context is needed. For example, 10 dp at density
        // 2.625 is 26.25, which rounds to 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static String getString(int resId) {
        return MainApplication.getAppContext().getString(resId);
    }
}
