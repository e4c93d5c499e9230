// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (the SDK is not served
// here). It never fills: every load reports "no fill" to the listener on the main thread, so the
// app stays ad-free and its fallback paths run.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
                }
            }
        });
    }

    /**
     * Shows nothing here, unlike the SDK, which displays a loaded ad.
     */
    public void show() {
    }
}
