/*
 * Sets up process-wide services when the app starts: a static instance, theme settings loaded from
 * a preference store, the image loader, the event bus, ads and an Inquiry database named "gallery"
 * at version 1. The settings are saved back in onTerminate. Ads are set up and shown only once
 * isWithinInstallWindow says enough time has passed since install; the thresholds are in minutes,
 * read from AdConfig.
 */
package com.jalvomex.musicvideo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.afollestad.inquiry.Inquiry;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import util.MediaThumbnailLoader;
import util.ads.AdManager;
import util.base.Bus;
import util.theme.ThemeSettings;
import util.utils.AdConfig;
import util.utils.PrefObjectStore;

public class MainApplication extends MultiDexApplication {

    /**
     * Loaded in onCreate and written back in onTerminate; shared by every screen through this
     * static field.
     */
    public static ThemeSettings settings;
    /**
     * Set first in onCreate; all four static getters below return this same object.
     */
    public static MainApplication instance;
    public static boolean installRecent;
    /** Set once the remote config has been requested in this process. */
    public static boolean configRequested;
    /** Set when the user has denied a permission with "don't ask again". */
    public boolean permissionDeniedForever;
    /**
     * Gets the instance.
     *
     * @return the instance
     */
    public static MainApplication getInstance() {
        return instance;
    }

    public static MainApplication getAppContext() {
        return instance;
    }

    public static MainApplication context() {
        return instance;
    }

    public static MainApplication getContext() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the init calls, since initAds reaches isWithinInstallWindow, which reads
        // this field.
        instance = this;

        // The store is initialised before any load from it.
        PrefObjectStore.init(this);
        settings = PrefObjectStore.load(ThemeSettings.class);

        initImageLoader(this);
        initExtras();
        initBus();
        initAds();
        Inquiry.init(this, "gallery", 1);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices these settings are
        // not saved here.
        PrefObjectStore.save(settings);
        super.onTerminate();
    }

    /**
     * Bus is a singleton to route messages between UI elements
     */
    private void initBus() {
        Bus.createDefaultInstance();
    }

    protected void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        int threadPriority = 3;
        config.threadPriority(threadPriority);
        final double cacheMemoryRatio = 0.3;
        // The memory cache gets 30% of the maximum heap; with a 256 MB heap that is about 76.8 MB.
        int memoryCache = (int) (Runtime.getRuntime().maxMemory() * cacheMemoryRatio);
        config.memoryCache(new LruMemoryCache(memoryCache));
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MB
        config.imageDownloader(new MediaThumbnailLoader(this));
        // LIFO makes the most recently requested images load first, such as the rows just scrolled
        // into view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Returns false while the time since first install is below the window, and true once it is
     * reached or when the package info can't be read. The window is getFlow minutes, or getFull
     * minutes when recent is set; getFull 30 gives 1,800,000 ms.
     */
    public static boolean isWithinInstallWindow(boolean recent) {
        MainApplication mainApplication = MainApplication.getInstance();
        try {
            PackageInfo packageInfo = mainApplication.getPackageManager().getPackageInfo(mainApplication.getPackageName(), 0);
            long installWindow = AdConfig.getInstance(MainApplication.getAppContext()).getFlow() * 60 * 1000L;
            if (recent) {
                installWindow = AdConfig.getInstance(MainApplication.getAppContext()).getFull() * 60 * 1000L;
            }
            if((System.currentTimeMillis() - packageInfo.firstInstallTime) < installWindow) {
                return false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void initAds() {

        // No ad setup is done inside the install window.
        if(!isWithinInstallWindow(true)) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // A value from 0 to 99 picks the first ";"-separated entry whose leading number is at
            // least that value. Example: "30 a;100 b c" with value 45 picks "100 b c", giving
            // units b and c. If no entry qualifies, the default entry stays.
            int value = (int) (Math.random() * 100);
            String[] items = AdConfig.getInstance(MainApplication.this).getAdmob().split(";");
            String testData = "100 id1 id2";
            for (String string : items) {
                String[] items2 = string.split(" ");
                int prob = Integer.parseInt(items2[0]);
                if (value <= prob) {
                    testData = string;
                    break;
                }
            }

            // The first space-separated token is the secondary id and the last the primary; with
            // one token both are the same id.
            String[] facebook = AdConfig.getInstance(this).getFacebook().split(" ");

            AdManager manager = AdManager.getInstance().init(this).setSecondaryAdUnitId(facebook[0])
                    .setPrimaryAdUnitId(facebook[facebook.length - 1]).addTestDevice("YOUR_TEST_DEVICE_ID_1")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_2");
            String[] admobs = testData.split(" ");
            // Index 0 is the probability, so only the tokens after it are added as ad units.
            for (int i=1;i<admobs.length;i++) {
                 manager.addAdUnit(admobs[i]);
            }
        }
    }

    /**
     * Called after a collage save and after a video export starts, and subject to the same
     * install-time gate as initAds.
     */
    public void showInterstitial() {

        if(!isWithinInstallWindow(true)) {
            return;
        }
        AdManager.getInstance().show();
    }

    /** After a collage is saved. */
    public void onCollageSaved() {
        showInterstitial();
    }

    /** After a video export has started. */
    public void onRecordStarted() {
        showInterstitial();
    }

    /** The remote config brought a new version: the ads are set up again with it. */
    public void onRemoteVersionChanged() {
        initAds();
    }


    /**
     * Empty here; a subclass can override it for extra setup, which runs after the image loader
     * and before the bus.
     */
    protected void initExtras() {
    }
}
