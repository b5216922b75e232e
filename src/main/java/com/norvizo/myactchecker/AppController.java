/*
 * Acts as the app's Application class. On startup it initializes analytics and the Audience
 * Network SDK, builds the config URL from two string resources and fetches the ad configuration
 * over a lazily created Volley queue. applyConfig copies the response's ad unit IDs and flags into
 * AppPreferences, and the static banner and interstitial loaders read those IDs from there, so the
 * loaders need onCreate to have set prefs first. The Facebook loaders fall back to the Google ones
 * on error while the stored click count is 0 or 1. Interstitials show as soon as they load, and
 * when closed they may start a target activity and finish the current one.
 */
package com.norvizo.myactchecker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norvizo.myactchecker.activity.ActivityLaunch;
import com.norvizo.myactchecker.model.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppController extends Application {

    /**
     * Used as the request tag when addToRequestQueue gets an empty tagName.
     */
    public static final String tag = AppController.class.getSimpleName();
    /**
     * Each loader call replaces these static ad references, so they always point at the most
     * recently created ad.
     */
    public static com.google.android.gms.ads.AdView bannerAd;
    public static com.google.android.gms.ads.InterstitialAd googleInterstitial;
    public static AdView fbBannerAd;
    public static InterstitialAd fbInterstitial;
    public static String apiUrl = "";
    @SuppressLint("StaticFieldLeak")
    public static AppPreferences prefs;
    /**
     * Shared by both networks: set true in either onAdLoaded and false on a load failure; nothing
     * here resets it when an ad is closed.
     */
    public static boolean isInterstitialLoaded;
    /**
     * Working copies only; the persisted counts in prefs are what the fallback checks read.
     */
    public static int bannerClickCount;
    public static int interClickCount;
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppController instance;
    /**
     * Created on the first getRequestQueue call.
     */
    private RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseAnalytics.getInstance(this);
        Resources resources = getResources();

        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);
        AdSettings.addTestDevice("c92a8420-b492-42a8-b126-5ca8fc3e6368");


        // Keep the application instance for getInstance()
        instance = this;
        // Preference manager shared across the app
        prefs = new AppPreferences(this);
        // apiUrl must be set before fetchAppList, because the request reads it when it is built.
        apiUrl = resources.getString(R.string.base_url) + resources.getString(R.string.url);
        // The request is asynchronous, so ads loaded before the response arrives use the IDs
        // stored by an earlier run, or "" on a first run.
        fetchAppList();

    }

    public static void loadBanner(Context context, LinearLayout adContainer) {
        // A new view on every call; the unit ID comes from prefs, so onCreate must have run.
        bannerAd = new com.google.android.gms.ads.AdView(context);
        bannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        bannerAd.setAdUnitId(prefs.getGoogleBannerId());
        bannerAd.loadAd(new AdRequest.Builder()
                .addTestDevice("A2C190EA63FBFE40E734DCC3DCA525EF").build());
        // Any exception while attaching is printed and ignored, so the listener below is still
        // set.
        try {
            if (adContainer.getParent() != null)
                ((ViewGroup) adContainer.getParent()).removeView(bannerAd);
            adContainer.addView(bannerAd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        bannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                // Increments the persisted count, e.g. stored 1 becomes 2, after which
                // loadFbBanner's error handler no longer falls back to this banner.
                bannerClickCount = prefs.getBannerClickCount();
                bannerClickCount = bannerClickCount + 1;
                prefs.setBannerClickCount(bannerClickCount);
                Log.e("tot ban click", prefs.getBannerClickCount() + "");

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed banner is hidden so its slot takes no space.
                bannerAd.setVisibility(View.GONE);

            }
        });
    }

    //load google interstitial
    public static void loadGoogleInterstitial(final Context context, final Class<?> activityClass, final boolean shouldFinish) {
        // Each call replaces googleInterstitial. onAdLoaded sets isInterstitialLoaded and shows
        // the ad at once; onAdFailedToLoad clears the flag.
        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        googleInterstitial.setAdUnitId(prefs.getGoogleInterstitialId());
        googleInterstitial.loadAd(new AdRequest.Builder()
                .addTestDevice("A2C190EA63FBFE40E734DCC3DCA525EF").build());

        googleInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                interClickCount = prefs.getClickCount();
                interClickCount = interClickCount + 1;
                prefs.setClickCount(interClickCount);
                Log.e("tot inter click", prefs.getClickCount() + "");

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                isInterstitialLoaded = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isInterstitialLoaded = true;
                // The ad is shown as soon as it loads, with no separate show step for callers.
                googleInterstitial.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Navigation runs only when ActivityLaunch.launched is false and shouldFinish is
                // true; context must be an Activity, because the finish cast is not caught.
                if (!ActivityLaunch.launched) {
                    if (shouldFinish) {
                        try {
                            // Resolves the same class again by name, so a ClassNotFoundException
                            // is only printed and the user stays on the current screen.
                            Intent mIntent = new Intent(context, Class.forName(activityClass.getName()));
                            context.startActivity(mIntent);
                            ((Activity) context).finish();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private static void logListError(VolleyError error) {
        Log.e("getList Error", "getList Error: " + error.getMessage());
    }

    /**
     * Applying Config value received from API
     */
    private void applyConfig(String response) {
        // The whole block is skipped when fbInter is null, which leaves every stored value from
        // the previous run in place.
        AdConfig config = new AdConfig().parseJson(response);
        if (config.getFbInter() != null) {
            prefs.setStatusCode(config.getStatusCode());
            prefs.setGoogleBannerId(config.getGoogleBanner());
            prefs.setGoogleInterstitialId(config.getGoogleInter());
            prefs.setFbRecId(config.getFbRec());
            prefs.setFbBannerId(config.getFbBanner());
            prefs.setFbInterId(config.getFbInter());
            prefs.setFbInter2Id(config.getFbInter2());
            // Stored as a full URL by prefixing base_url to the relative logo path.
            prefs.setAppLogo(getString(R.string.base_url) + config.getLogo());
            prefs.setPackageName(config.getPkgName());
            prefs.setAppText(config.getAppText());

            // Any version other than 1, e.g. 2 or 0, marks an update as available.
            if (config.getAppVersion() != 1) {
                prefs.setAppUpdate(true);
            } else {
                prefs.setAppUpdate(false);
            }

            // Normalized so that only "0" stays "0" and every other value is stored as "1".
            if (config.getActChange().equals("0")) {
                prefs.setActChange("0");
            } else {
                prefs.setActChange("1");
            }

            // Normalized to "off" or "on"; any value other than "off" becomes "on".
            if (config.getActOff().equals("off")) {
                prefs.setActOff("off");
            } else {
                prefs.setActOff("on");
            }

            // A value of "1" resets both click counts to 0, which makes the Facebook-to-Google
            // fallbacks eligible again.
            if (config.getShRemove().equals("1")) {
                prefs.setClickCount(0);
                prefs.setBannerClickCount(0);
            }


            // Left unchanged when absent. The else branch logs the old stored value because it
            // reads before it writes.
            if (config.getAdBannerOff() != null) {
                if (config.getAdBannerOff().equals("0")) {
                    prefs.setAdBannerOff("0");
                    Log.e("Adzero", prefs.getAdBannerOff());
                } else {
                    Log.e("Adone", prefs.getAdBannerOff());
                    prefs.setAdBannerOff("1");
                }
            }

        }
    }

    //Facebook Banner
    public static void loadFbBanner(final Context context, final LinearLayout adContainer) {
        // The container is filled with this view before loading; on error it is hidden and a
        // Google banner may be added to the same container.
        fbBannerAd = new AdView(context, prefs.getFbBannerId(), AdSize.BANNER_HEIGHT_50);
        if (adContainer.getParent() != null)
            ((ViewGroup) adContainer.getParent()).removeView(fbBannerAd);
        adContainer.addView(fbBannerAd);
        fbBannerAd.loadAd();
        fbBannerAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Falls back only while the banner click count is 0 or 1, e.g. a stored 2 leaves
                // the slot empty.
                if (prefs.getBannerClickCount() == 0 || prefs.getBannerClickCount() == 1) {
                    loadBanner(context, adContainer);
                }

                fbBannerAd.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Uses the same navigation rule as the Google interstitial. onAdLoaded sets the loaded flag and
     * shows the ad. After an error, a Google interstitial is tried only while the click count is
     * 0 or 1.
     */
    public static void loadFbInterstitial(final Context context, final Class<?> activityClass, final boolean shouldFinish) {

        // Uses the Facebook interstitial ID from prefs, which applyConfig may overwrite on a later
        // launch.
        fbInterstitial = new InterstitialAd(context, prefs.getFbInterId());
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (!ActivityLaunch.launched) {
                    if (shouldFinish) {
                        try {
                            Intent mIntent = new Intent(context, Class.forName(activityClass.getName()));
                            context.startActivity(mIntent);
                            ((Activity) context).finish();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("fbInterError", error.getErrorMessage());
                // The Google loader gets the same target and shouldFinish, so closing its ad
                // navigates the same way.
                if (prefs.getClickCount() == 0 || prefs.getClickCount() == 1) {
                    loadGoogleInterstitial(context, activityClass, shouldFinish);
                }

                // Cleared after the fallback starts, because the Google onAdLoaded callback
                // arrives later and sets the flag again.
                isInterstitialLoaded = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isInterstitialLoaded = true;
                fbInterstitial.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The listener is attached before the load starts.
        fbInterstitial.loadAd();
    }

    private void fetchAppList() {

        // A GET to apiUrl: the response body goes to applyConfig, and a failure is only logged.
        StringRequest jsonStringRequest = new StringRequest(Request.Method.GET, apiUrl,
                this::applyConfig, e -> logListError(e)) {
        };
        // instance already equals this, since onCreate assigns it before calling this method.
        instance.addToRequestQueue(jsonStringRequest, "req_appList");

    }

    public <T> void addToRequestQueue(Request<T> req, String tagName) {
        // set the default tagName if tagName is empty
        req.setTag(TextUtils.isEmpty(tagName) ? tag : tagName);
        // Lazily creates the queue on first use.
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // Built from the application context, so the queue is not tied to any Activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
