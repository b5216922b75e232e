/*
 * Wraps a single private SharedPreferences file named "FastSmartScanner" that holds the config
 * values written by AppController.applyConfig and the ad click counts updated by the ad listeners.
 * Each setter writes one key and commits at once. Each getter reads one key with a fixed default,
 * so values read before the first config response come back as "", 0, false or, for actOff, "off".
 */
package com.norvizo.myactchecker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class to manage app preferences.
 */

public class AppPreferences {
    private static String tag = "a";
    Context context;
    SharedPreferences prefs;
    /**
     * A single editor is reused by every setter until refresh replaces it.
     */
    SharedPreferences.Editor editor;
    // initialise private preference mode
    int privateMode = Context.MODE_PRIVATE;

    public AppPreferences(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app's own UID.
        prefs = this.context.getSharedPreferences(
                "FastSmartScanner", privateMode);
        editor = prefs.edit();
    }

    // Rereads the stored settings through a fresh SharedPreferences and editor.
    public void refresh() {
        // Gets a fresh SharedPreferences instance and editor for the same file and mode.
        prefs = context.getSharedPreferences("FastSmartScanner", privateMode);
        editor = prefs.edit();
    }

    public String getAppLogo() {
        return prefs.getString("applogo", "");
    }

    public void setClickCount(int str) {
        editor.putInt("isClick", str);
        // commit writes synchronously before returning, so a getter called right after sees the
        // new value.
        editor.commit();
    }

    public void setAppLogo(String str) {
        editor.putString("applogo", str);
        editor.commit();
    }

    //set true if updated app available
    public void setAppUpdate(boolean str) {
        editor.putBoolean("appUpdate", str);
        editor.commit();
    }

    public String getPackageName() {
        return prefs.getString("pkgname", "");
    }

    public void setBannerClickCount(int str) {
        editor.putInt("isClickBanner", str);
        editor.commit();
    }

    public void setPackageName(String str) {
        editor.putString("pkgname", str);
        editor.commit();
    }

    public String getAppText() {
        return prefs.getString("apptext", "");
    }

    public void setAppText(String str) {
        editor.putString("apptext", str);
        editor.commit();
    }

    /**
     * Defaults to 0, which the Facebook interstitial error handler treats as eligible for the
     * Google fallback.
     */
    public int getClickCount() {
        return prefs.getInt("isClick", 0);
    }

    public void setStatusCode(String str) {
        editor.putString("statusCode", str);
        editor.commit();
    }

    public int getBannerClickCount() {
        // Defaults to 0; loadFbBanner falls back to a Google banner only while this is 0 or 1.
        return prefs.getInt("isClickBanner", 0);
    }

    public void setGoogleInterstitialId(String str) {
        editor.putString("googleInter", str);
        editor.commit();
    }

    public void setGoogleBannerId(String str) {
        editor.putString("googleBanner", str);
        editor.commit();
    }

    /**
     * No setter in this class writes "IsRatingDone", so this returns false until that key is
     * stored.
     */
    public boolean isRatingDone() {
        return prefs.getBoolean("IsRatingDone",
                false);
    }

    public String getStatusCode() {
        return prefs.getString("statusCode", "");
    }

    public void setFbBannerId(String str) {
        editor.putString("fbBanner", str);
        editor.commit();
    }

    public String getGoogleInterstitialId() {
        return prefs.getString("googleInter", "");
    }

    public void setFbRecId(String str) {
        editor.putString("fbRec", str);
        editor.commit();
    }

    public String getGoogleBannerId() {
        return prefs.getString("googleBanner", "");
    }

    public void setFbInterId(String str) {
        editor.putString("fbInter", str);
        editor.commit();
    }

    public String getFbBannerId() {
        return prefs.getString("fbBanner", "");
    }

    public void setFbInter2Id(String str) {
        editor.putString("fbInter2",
                str);
        editor.commit();
    }

    public String getFbInterId() {
        return prefs.getString("fbInter", "");
    }

    public void setActChange(String str) {
        editor.putString("actchng", str);
        editor.commit();
    }

    public String getActChange() {
        return prefs.getString("actchng",
                "");
    }

    public void setAdBannerOff(String str) {
        editor.putString("adBannerOff", str);
        editor.commit();
    }

    public void setActOff(String str) {
        editor.putString("actoff", str);
        editor.commit();
    }

    /**
     * Defaults to false, so no update is flagged until a config with a version other than 1 is
     * applied.
     */
    public boolean isAppUpdate() {
        return prefs.getBoolean("appUpdate", false);
    }

    public String getAdBannerOff() {
        return prefs.getString("adBannerOff", "");
    }

    public String getActOff() {
        // Defaults to "off", unlike the other string getters, which return "" when unset.
        return prefs.getString("actoff",
                "off");
    }
}
