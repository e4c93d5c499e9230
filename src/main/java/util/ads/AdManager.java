/*
 * Singleton that decides when to show full-screen interstitial ads. init registers activity
 * lifecycle callbacks that track the current activity and whether the app is in the foreground,
 * and it inflates an overlay that is shown just before an ad appears. addAdUnit builds two
 * com.google.android.gms.ads interstitials per unit: primary ones serve show requests and fall
 * back in order on failure, and secondary ones preload an ad after one closes. showWithMessage
 * throttles requests by a configured period, then shows a stored ad or starts a load, some of them
 * through com.facebook.ads interstitials. All coordination runs through boolean flags shared by
 * these callbacks.
 */
package util.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.photoeditormaster.minebex.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.jalvomex.musicvideo.MainApplication;

import java.util.ArrayList;
import java.util.List;

import util.utils.AdConfig;

public class AdManager {
    @SuppressLint("StaticFieldLeak")
    private static AdManager instance;

    /**
     * Updated on each resume; the overlay is added to and removed from this activity's content
     * view.
     */
    private Activity currentActivity;
    private Context appContext;

    private View loadingView = null;
    private TextView loadingText = null;
    private ProgressWheel progressWheel = null;

    /**
     * Ad ready for the next show request; set by a load that was not shown at once, and cleared
     * after it is shown.
     */
    private com.google.android.gms.ads.InterstitialAd currentInterstitial;

    private List<String> testDeviceIds = new ArrayList<>();

    /**
     * Tried in order on show requests: a failed load moves to the next index, so the order of
     * addAdUnit calls is the fallback order.
     */
    private List<com.google.android.gms.ads.InterstitialAd> primaryAds = new ArrayList<>();
    private List<com.google.android.gms.ads.InterstitialAd> secondaryAds = new ArrayList<>();

    private List<String> excludedActivityNames = new ArrayList<>();

    /**
     * Time of the last accepted show request in epoch milliseconds; 0 until the first one.
     */
    private long lastShownTime;

    private boolean isInForeground = false;
    /**
     * True until the first ad is shown or every primary unit has failed. While it is true, or a show
     * request is loading (isLoadingAd), a successful load is shown immediately instead of being kept.
     */
    private boolean isFirstAdPending = true;
    private boolean isReloadPending = false;
    /**
     * True while a show request waits for a primary load; it makes the next primary onAdLoaded
     * show its ad at once.
     */
    private boolean isLoadingAd = false;
    private boolean isSecondaryLoading = false;
    /**
     * True from the ad opening until it closes; it blocks new shows, including the delayed ones.
     */
    private boolean isAdShowing = false;
    private boolean isExcludedActivity = false;
    private boolean pendingShow = false;

    /**
     * Created with the constructing thread's looper; it carries the timed removal of the overlay.
     */
    private Handler handler = new Handler();
    private Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoadingView();
        }
    };

    private String primaryAdUnitId = "";
    private String secondaryAdUnitId = "";





    private AdManager() {}

    /**
     * Lazily creates the singleton; synchronized so that two threads cannot create two instances.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    @SuppressLint("InflateParams")
    public AdManager init(Application application) {
        // Must run before addAdUnit, which builds its ads with appContext.
        appContext = application.getApplicationContext();

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Computed on start, before onActivityResumed reads it.
                isExcludedActivity = excludedActivityNames.contains(activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs before currentActivity is replaced, so an overlay left in the previous
                // activity is removed from that activity.
                hideLoadingView();
                currentActivity = activity;
                // Only the first resume after returning from the background changes
                // isInForeground.
                if (!isInForeground) {
                    isInForeground = true;
                    if (!isExcludedActivity && !isAdShowing && pendingShow) {
                        pendingShow = false;
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stopping one activity does not mean the app has left the foreground, so the
                // process importance is checked.
                if (!isAppInForeground()) {
                    isInForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Inflated once with no parent and reused; showLoadingView attaches it to whichever
        // activity is current.
        loadingView = LayoutInflater.from(appContext).inflate(R.layout.full_ad, null);
        loadingText = (TextView) loadingView.findViewById(R.id.title_ad_loading_1);
        progressWheel = (ProgressWheel) loadingView.findViewById(R.id.adProgressWheel);

        return this;
    }





    public AdManager addAdUnit(String unitId) {
        final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(appContext);
        interstitial.setAdUnitId(unitId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A load is shown only while the first ad is still pending or a show request is
                // waiting; otherwise it is not kept and only isLoadingAd is reset.
                if (isFirstAdPending || isLoadingAd) {
                    if (isReloadPending) {
                        hideLoadingView();
                        isReloadPending = false;
                        currentInterstitial = interstitial;
                    } else {
                        isFirstAdPending = false;

                        // If the app is in the background or an ad is already up, the loaded ad is
                        // stored in currentInterstitial for the next show request.
                        if (isInForeground && !isAdShowing) {
                            //show loading view
                            showLoadingView();
                            //wait a little
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 800 ms (1000 * 4 / 5) after the overlay appears; showAd
                                    // checks foreground and isAdShowing again, since either may
                                    // change in that time.
                                    showAd(interstitial);
                                }
                            }, 1000 * 4 / 5);
                        } else {
                            hideLoadingView();
                            currentInterstitial = interstitial;
                        }
                    }
                }
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (isReloadPending) {
                    isReloadPending = false;
                    isLoadingAd = false;

                } else {
                    //check if more network
                    int nextIndex = primaryAds.indexOf(interstitial)+1;
                    // indexOf gives this ad's place in primaryAds; for the last of three units
                    // nextIndex is 3, equal to the size, so the chain ends.
                    if(nextIndex < primaryAds.size()){
                        //try on the next network
                        loadAdRequest(primaryAds.get(nextIndex));

                    }else{
                        //no more
                        isFirstAdPending = false;
                        isLoadingAd = false;
                        hideLoadingView();
                        // Once every primary unit has failed, the com.facebook.ads load with
                        // primaryAdUnitId is tried if that id is set.
                        if(!primaryAdUnitId.equals("")){
                            loadPrimaryInterstitial(appContext);
                        }
                    }

                }
            }

            @Override
            public void onAdOpened() {
                onAdDisplayed();
            }

            @Override
            public void onAdClosed() {
                AdManager.this.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        primaryAds.add(interstitial);



        final com.google.android.gms.ads.InterstitialAd secondary = new com.google.android.gms.ads.InterstitialAd(appContext);
        secondary.setAdUnitId(unitId);
        secondary.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A preloaded secondary ad is only stored here; a later showWithMessage shows it.
                currentInterstitial = secondary;
                isSecondaryLoading = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The same fallback chain as the primary list, run over secondaryAds.
                int nextIndex = secondaryAds.indexOf(secondary)+1;
                if(nextIndex < secondaryAds.size()){
                    //try on the next network
                    loadAdRequest(secondaryAds.get(nextIndex));

                }else{
                    isSecondaryLoading = false;
                    isAdShowing = false;
                    isLoadingAd = false;
                }
            }

            @Override
            public void onAdOpened() {
                onAdDisplayed();
            }

            @Override
            public void onAdClosed() {
                AdManager.this.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        secondaryAds.add(secondary);

        return this;
    }

    public AdManager addTestDevice(String deviceId) {
        if (!testDeviceIds.contains(deviceId)) {
            testDeviceIds.add(deviceId);
        }
        return this;
    }
    //request ad


    private void loadAdRequest(com.google.android.gms.ads.InterstitialAd ad) {
        try {
            Bundle extras = new Bundle();
            // Marks every request as for users under the age of consent through the AdMob adapter
            // extras.
            extras.putBoolean("tag_for_under_age_of_consent", true);
            AdRequest.Builder builder = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras);
            if (testDeviceIds != null) {
                for (String testDeviceId: testDeviceIds) {
                    builder.addTestDevice(testDeviceId);
                }
            }
            ad.loadAd(builder.build());
        } catch (Exception e) {
            // Exceptions are only logged, so a caller gets no failure signal from this method.
            e.printStackTrace();
        }
    }

    private void showAd(com.google.android.gms.ads.InterstitialAd ad) {
        try {
            // Checked again at show time because this runs after a delay.
            if (isInForeground && !isAdShowing) {
                ad.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on open by the listeners of both ad libraries: clears the pending and loading flags
     * and removes the overlay.
     */
    private void onAdDisplayed() {
        isAdShowing = true;
        isFirstAdPending = false;
        isLoadingAd = false;
        hideLoadingView();
    }

    private void onAdClosed() {
        isAdShowing = false;
        isLoadingAd = false;
        // Each close starts a preload, so an ad can be ready for the next request.
        preloadSecondary();
    }

    private void showLoadingView() {
        try {
            ViewGroup parentViewGroup = (ViewGroup) currentActivity.findViewById(android.R.id.content);
            // Adds the overlay only once, but each call posts another timed hide.
            if (parentViewGroup.indexOfChild(loadingView) < 0) {
                parentViewGroup.addView(loadingView);
                progressWheel.spin();
            }

            // The hide fires after the configured loading time in seconds, for example 3 gives
            // 3000 ms, even if no ad has appeared.
            handler.postDelayed(hideLoadingRunnable, AdConfig.getInstance(MainApplication.getInstance()).getFullAdLoadingTime() * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoadingView() {
        try {
            // Also hides the optional message, so the next overlay starts without text.
            progressWheel.stopSpinning();
            loadingText.setVisibility(View.GONE);
            ViewGroup parentViewGroup = (ViewGroup) currentActivity.findViewById(android.R.id.content);
            parentViewGroup.removeView(loadingView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void show() {
        showWithMessage(null);
    }


    public void showWithMessage(String message) {
        long currentTime = System.currentTimeMillis();
        long diffInMs = currentTime - lastShownTime;
        // Integer division truncates: 150000 ms since the last show gives 2, so with a period of 3
        // the request returns early.
        long diffInSec = diffInMs / (60 * 1000);
        // minimum interval between ads, in minutes
        if (diffInSec < AdConfig.getInstance(MainApplication.getInstance()).getFullAdPeriod()) {
            return;
        }
        // Stamped before any ad is known to be available, so a request that ends with no ad still
        // starts a new period.
        lastShownTime = currentTime;

        // Shown even when the checks below skip showing; its timed hide then removes it.
        showLoadingView();

        if (isInForeground && !isAdShowing) {
            if (currentInterstitial != null && currentInterstitial.isLoaded()) {
                // A null or empty message leaves the text hidden.
                if (message != null && !"".equals(message)) {
                    loadingText.setText(message);
                    loadingText.setVisibility(View.VISIBLE);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared after showing, so a loaded ad is never shown twice; one skipped
                        // in the background is kept.
                        if (isInForeground && !isAdShowing) {
                            showAd(currentInterstitial);
                            currentInterstitial = null;
                        }
                    }
                }, 1000 * 4 / 5);

            } else {
                // Makes the next primary onAdLoaded show its ad at once.
                isLoadingAd = true;
                // a configured percentage of requests goes to the secondary network first
                if (Math.random() * 100 < AdConfig.getInstance(appContext).getFacebookPercent()) {
                        // Math.random() * 100 lies from 0 up to but not including 100, so a
                        // percent of 30 picks this branch about 30 times in 100, a percent of 0
                        // never and 100 always.
                        loadSecondaryInterstitial(appContext);
                    } else {
                    if(primaryAds!=null &&primaryAds.size()>0){
                        loadAdRequest(primaryAds.get(0));
                    }else{
                        // With no primary units added, falls back to the com.facebook.ads load.
                        loadPrimaryInterstitial(appContext);
                    }

                }

            }
        }
    }

    private void preloadSecondary() {
        // When caching is off, the stored ad is dropped, so each show request loads afresh.
        if (!AdConfig.getInstance(appContext).isAdmobCached()) {
            currentInterstitial = null;
            return;
        }
        // Skips preloading when an ad is already stored or a preload is underway.
        if (currentInterstitial == null&& !isSecondaryLoading) {
            isSecondaryLoading = true;

                if(secondaryAds!=null&&secondaryAds.size()>0){
                    loadAdRequest(secondaryAds.get(0));
                }

        }
    }


    /**
     * Reports whether this app's process has foreground importance; a null process list counts as
     * background.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager =
                (ActivityManager) appContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = appContext.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) &&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;

    }



    /**
     * Counterpart of showAd for com.facebook.ads interstitials.
     */
    private void showInterstitialAd(InterstitialAd ad) {
        try {
            if (isInForeground && !isAdShowing) {
                ad.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public AdManager setSecondaryAdUnitId(String secondaryAdUnitId){
        this.secondaryAdUnitId = secondaryAdUnitId;
        return this;
    }
    public AdManager setPrimaryAdUnitId(String primaryAdUnitId){
        this.primaryAdUnitId = primaryAdUnitId;
        return this;
    }

    /**
     * Builds a new com.facebook.ads interstitial with the primary id on each call; test devices
     * are registered first so that they apply to this load.
     */
    private void loadPrimaryInterstitial(Context context){
        if(primaryAdUnitId!=null&&!primaryAdUnitId.equals("")){
            //add test devices
            if(testDeviceIds!=null){
                for(String t : testDeviceIds){
                    AdSettings.addTestDevice(t);
                }
            }

            InterstitialAd interstitialAd = new InterstitialAd(context,primaryAdUnitId);

            interstitialAd.setAdListener(new InterstitialAdListener(){

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    onAdDisplayed();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    onAdClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shown as soon as it loads, after the same 800 ms overlay delay, whatever the
                    // pending flags hold.
                    showLoadingView();
                    new Handler().postDelayed(() -> showInterstitial(ad), 1000 * 4 / 5);
                }
                private void showInterstitial(Ad ad){
                    showInterstitialAd((InterstitialAd)ad);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        }
    }

    /**
     * Like loadPrimaryInterstitial but with the secondary id; a failed load falls back to the
     * first primary unit.
     */
    private void loadSecondaryInterstitial(Context context){
        if(secondaryAdUnitId!=null&&!secondaryAdUnitId.equals("")){
            //add test devices
            if(testDeviceIds!=null){
                for(String t : testDeviceIds){
                    AdSettings.addTestDevice(t);
                }
            }

            InterstitialAd interstitialAd = new InterstitialAd(context,secondaryAdUnitId);

            interstitialAd.setAdListener(new InterstitialAdListener(){

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    onAdDisplayed();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    onAdClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        // The catch covers an empty primaryAds list, where get(0) throws.
                        loadAdRequest(primaryAds.get(0));

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    showLoadingView();
                    new Handler().postDelayed(() -> showInterstitial(ad), 1000 * 4 / 5);
                }
                private void showInterstitial(Ad ad){
                    showInterstitialAd((InterstitialAd)ad);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        }
    }
}
