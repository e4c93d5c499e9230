/*
 * Keeps ad and app settings in the app's default SharedPreferences behind a lazily created
 * singleton. Each getter returns a fixed fallback when a key is missing, and many accessors also
 * return that fallback when the store is null. Some numeric settings are saved as trimmed strings
 * and parsed back to ints on read, so a value that cannot be parsed falls back to a default.
 * Writes use commit where the caller gets a result, and apply elsewhere.
 */
package util.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.photoeditormaster.minebex.R;

public class AdConfig {
    private static AdConfig instance;
    private Context context;
    /**
     * Static, and assigned only in the constructor, so every accessor reads the store that was
     * opened by the first getInstance call.
     */
    private static SharedPreferences prefs;

    /**
     * Keeps the application context rather than the passed one, so the static instance does not
     * hold on to an Activity.
     */
    private AdConfig(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; the context passed on any later call is ignored.
     */
    public static AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig(context);
        }
        return instance;
    }

    public int getRateNum() {
        return (prefs!=null)?prefs.getInt("rateNum",0):0;
    }

    /**
     * Uses commit, so the write finishes before this returns; the return value is 0 in every case.
     */
    public int setRateNum(int rateNum) {
        if(prefs!=null)
        prefs.edit().putInt("rateNum", rateNum).commit();
        return 0;
    }

    public int getBgColor() {
        // When no color has been stored, the black color resource is returned.
        return prefs.getInt("bg_color", this.context.getResources().getColor(R.color.black));
    }

    public void setBgColor(int color) {
        prefs.edit().putInt("bg_color", color).apply();
    }

    public void setVideoSize(int videoSize) {
        prefs.edit().putInt("video_size", videoSize).apply();
    }

    public int getVideoSize() {
        // Returns 720 when no size has been stored.
        return prefs.getInt("video_size", 720);

    }


    public boolean setAdIconClicked(boolean adIconClicked) {
        // Returns the result of commit, or false when there is no store.
        return prefs!=null?prefs.edit().putBoolean("adIconClicked", adIconClicked).commit():false;
    }


    public boolean isAdmobCached() {
        return prefs!=null?prefs.getBoolean("admobCached", false):true;
    }

    public boolean setAdmobCached(boolean admobCached) {
        return prefs!=null?prefs.edit().putBoolean("admobCached", admobCached).commit():false;
    }


    /**
     * These int setters write with apply, so the value is saved in the background, and any
     * exception is caught and printed.
     */
    public void setFacebookPercent(int facebookPercent) {
        try {
            if(prefs!=null)
            prefs.edit().putInt("facebookPercent", facebookPercent).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public int getFacebookPercent() {
        try {
            // Returns 5 when the key is unset, when there is no store, or when reading throws.
            return prefs!=null?prefs.getInt("facebookPercent", 5):5;
        } catch (Exception e) {
            e.printStackTrace();
            return 5;
        }
    }

    public void setFullAdPeriod(int fullAdPeriod) {
        try {
            if(prefs!=null)
            prefs.edit().putInt("fullAdPeriod", fullAdPeriod).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFullAdPeriod() {
        try {
            return prefs!=null?prefs.getInt("fullAdPeriod", 5):5;
        } catch (Exception e) {
            e.printStackTrace();
            return 5;
        }
    }
    public void setFullAdLoadingTime(int fullAdLoadingTime) {
        try {
            if(prefs!=null)
            prefs.edit().putInt("fullAdLoadingTime", fullAdLoadingTime).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFullAdLoadingTime() {
        try {
            return prefs!=null?prefs.getInt("fullAdLoadingTime", 5):5;
        } catch (Exception e) {
            e.printStackTrace();
            return 5;
        }
    }


    public void setFull(String full){
        try {
            // A null argument throws inside the try, and nothing is stored.
            if(prefs!=null)
            prefs.edit().putString("full", full.trim()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFull(){
        try {
            // The value is stored as a string and parsed on read. For example, "  7 " was saved as
            // "7" and reads back as 7. An unset key yields "", which fails to parse, so the method
            // returns 10.
            return prefs!=null?Integer.parseInt(prefs.getString("full", "")):10;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 10;
    }


    public void setFlow(String flow){
        try {
            if(prefs!=null)
            prefs.edit().putString("flow", flow.trim()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFlow(){
        try {
            // Parses the stored string the same way as getFull; an unset or unparsable value gives
            // 5.
            return prefs!=null?Integer.valueOf(prefs.getString("flow", "")):5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 5;
    }

    public void setAdmob(String admob){
        try {
            if(prefs!=null)
            prefs.edit().putString("admob", admob.trim()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAdmob(){
        // Returns "100 id1 id2" when unset, or "" when there is no store.
        return prefs!=null?prefs.getString("admob", "100 id1 id2"):"";
    }

    public void setFacebook(String facebook){
        try {
            if(prefs!=null) {
                prefs.edit().putString("facebook", facebook.trim()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getFacebook(){
        // Returns "id1 id2" when unset, or "" when there is no store.
        return prefs!=null?prefs.getString("facebook", "id1 id2"):"";
    }

    /**
     * Version of the remote config last applied; 0 before any.
     */
    public int getVersion() {
        return prefs.getInt("version", 0);
    }

    public void setVersion(int version) {
        prefs.edit().putInt("version", version).apply();
    }

    /**
     * These setters write with apply and do not check the store for null.
     */
    public void setFirstHomeKey(String firstHomeKey) {
        prefs.edit().putString("firstHomeKey", firstHomeKey).apply();
    }

    public void setSecondHomeKey(String secondHomeKey) {
        prefs.edit().putString("secondHomeKey", secondHomeKey).apply();
    }

    public void setFeatureEnabled(boolean featureEnabled) {
        prefs.edit().putBoolean("featureEnabled", featureEnabled).apply();
    }

    public void setInterstitialType(int interstitialType) {
        prefs.edit().putInt("interstitialType", interstitialType).apply();
    }

    public void setAdUnitId(String adUnitId) {
        prefs.edit().putString("adUnitId", adUnitId).apply();
    }

    public void setExtraFeatureEnabled(boolean extraFeatureEnabled) {
        prefs.edit().putBoolean("extraFeatureEnabled", extraFeatureEnabled).apply();
    }

    public void setAdmobAppId(String admobAppId) {
        prefs.edit().putString("admobAppId", admobAppId).apply();
    }

    public void setFlagLevel(int flagLevel) {
        prefs.edit().putInt("flagLevel", flagLevel).apply();
    }
}
