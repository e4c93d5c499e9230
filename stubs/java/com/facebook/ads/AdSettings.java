// Stand-in for Facebook Audience Network's com.facebook.ads.AdSettings (the SDK is not served here).
package com.facebook.ads;

public class AdSettings {
    /**
     * Does nothing here; the SDK registers the hash as a test device.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
