// Stand-in for Google Mobile Ads' com.google.ads.mediation.admob.AdMobAdapter (play-services-ads is
// not served here). The app only names the class as the key of its request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
