/*
 * Holds the fields of a JSON configuration response, each mapped by Gson through its
 * @SerializedName key. These include ad unit strings, a status code, on/off switches, an app
 * version, house-ad logo, package and text, and a list of AppData entries. The class has only the
 * implicit no-arg constructor, which Gson uses, so every key absent from the JSON leaves its field
 * null.
 */
package com.norvizo.myactchecker.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "CanBeFinal"})
public class AdConfig {
    @Expose
    @SerializedName("app_data")
    private List<AppData> appData = null;
    @Expose
    @SerializedName("status_code")
    private String statusCode = null;

    @Expose
    @SerializedName("google_banner")
    private String googleBanner = null;
    @Expose
    @SerializedName("google_inter")
    private String googleInter = null;

    @Expose
    @SerializedName("fb_rec")
    private String fbRec = null;
    @Expose
    @SerializedName("fb_banner")
    private String fbBanner = null;
    @Expose
    @SerializedName("fb_inter")
    private String fbInter = null;
    @Expose
    @SerializedName("fb_inter2")
    private String fbInter2 = null;

    @Expose
    @SerializedName("shremove")
    private String shRemove = null;

    @Expose
    @SerializedName("actchng")
    private String actChange = null;
    // Boxed, so a missing "appversion" stays null. Unboxing it into an int would throw a
    // NullPointerException.
    @Expose
    @SerializedName("appversion")
    private Integer appVersion = null;

    @Expose
    @SerializedName("ad_banner_off")
    private String adBannerOff = null;

    @Expose
    @SerializedName("logo")
    private String logo = null;
    @Expose
    @SerializedName("pkgname")
    private String pkgName = null;
    @Expose
    @SerializedName("apptext")
    private String appText = null;
    @Expose
    @SerializedName("actoff")
    private String actOff = null;

    @SuppressWarnings("unused")
    public AdConfig parseJson(String response) {
        AdConfig adConfig = new Gson().fromJson(response, AdConfig.class);
        // AdConfig does not override toString, so this logs only the default class-and-hash form,
        // not the field values.
        Log.e("jsonParser", String.valueOf(adConfig));
        return adConfig;
    }

    public String getActChange() {
        return actChange;
    }

    public Integer getAppVersion() {
        return appVersion;
    }

    public String getShRemove() {
        return shRemove;
    }

    public ArrayList<AppData> getAppData() {
        // The cast works because Gson fills a List field with an ArrayList. An absent "app_data"
        // key gives null, and casting null succeeds.
        return (ArrayList<AppData>) appData;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getFbInter() {
        return fbInter;
    }

    public String getFbInter2() {
        return fbInter2;
    }

    public String getGoogleBanner() {
        return googleBanner;
    }

    public String getGoogleInter() {
        return googleInter;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public String getFbRec() {
        return fbRec;
    }

    public String getAdBannerOff() {
        return adBannerOff;
    }

    public String getLogo() {
        return logo;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getAppText() {
        return appText;
    }

    public String getActOff() {
        return actOff;
    }
}
