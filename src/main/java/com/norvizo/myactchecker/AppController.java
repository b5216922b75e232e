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
import com.facebook.ads.c;
import com.facebook.ads.d;
import com.facebook.ads.f;
import com.facebook.ads.g;
import com.facebook.ads.j;
import com.facebook.ads.l;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.h;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds app-wide ad state in static fields. Every static loader reads prefs, so onCreate must have
 * run first.
 */
public class AppController extends Application {

    public static final String tag = AppController.class.getSimpleName();
    public static e bannerAd;
    public static h googleInterstitial;
    public static f fbBannerAd;
    public static j fbInterstitial;
    public static String apiUrl = "";
    @SuppressLint("StaticFieldLeak")
    public static AppPreferences prefs;
    public static boolean isInterstitialLoaded;
    public static int bannerClickCount;
    public static int interClickCount;
    private static AppController instance;
    private RequestQueue requestQueue;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseAnalytics.getInstance(this);
        Resources resources = getResources();

        g.a(this);
        g.b(this);
        d.a("c92a8420-b492-42a8-b126-5ca8fc3e6368");


        // Keep the application instance for getInstance()
        instance = this;
        // Preference manager shared across the app
        prefs = new AppPreferences(this);
        // The two resources are joined with no separator, so any slash must be inside one of them.
        apiUrl = resources.getString(R.string.base_url) + resources.getString(R.string.url);
        // Needs instance, prefs and apiUrl set above. The request is queued through instance, and
        // its response writes into prefs.
        fetchAppList();

    }

    /**
     * Each call replaces bannerAd with a new view, and the previous one is no longer referenced
     * here.
     */
    public static void loadBanner(Context context, LinearLayout adContainer) {
        bannerAd = new e(context);
        bannerAd.setAdSize(d_2.g);
        bannerAd.setAdUnitId(prefs.getGoogleBannerId());
        c_2.a_2 adBuilder = new c_2.a_2()
                .b("A260490F3E9800A59E63A827BCF6DBBC");
        c_2 adRequest = adBuilder.a();
        bannerAd.a(adRequest);
        try {
            if (adContainer.getParent() != null)
                ((ViewGroup) adContainer.getParent()).removeView(bannerAd);
            adContainer.addView(bannerAd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        bannerAd.setAdListener(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                super.a();

                // The count lives in prefs, so it carries across launches until applyConfig resets
                // it.
                bannerClickCount = prefs.getBannerClickCount();
                bannerClickCount = bannerClickCount + 1;
                prefs.setBannerClickCount(bannerClickCount);
                Log.e("tot ban click", prefs.getBannerClickCount() + "");

            }

            @Override
            public void a(int i) {
                super.a(i);
                bannerAd.setVisibility(View.GONE);

            }
        });
    }

    //load google interstitial
    public static void loadGoogleInterstitial(final Context context, final Class<?> activityClass, final boolean shouldFinish) {
        // Each call replaces googleInterstitial. b() sets isInterstitialLoaded and calls a() at
        // once; a(int) clears the flag.
        googleInterstitial = new h(context);
        googleInterstitial.a(prefs.getGoogleInterstitialId());
        c_2.a_2 adBuilder = new c_2.a_2()
                .b("A260490F3E9800A59E63A827BCF6DBBC");
        c_2 adReq = adBuilder.a();
        googleInterstitial.a(adReq);

        googleInterstitial.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                super.a();

                interClickCount = prefs.getClickCount();
                interClickCount = interClickCount + 1;
                prefs.setClickCount(interClickCount);
                Log.e("tot inter click", prefs.getClickCount() + "");

            }

            @Override
            public void a(int i) {
                super.a(i);
                isInterstitialLoaded = false;
            }

            @Override
            public void b() {
                super.b();
                isInterstitialLoaded = true;
                googleInterstitial.a();
            }

            // Navigates only when shouldFinish is true and ActivityLaunch.launched is false.
            // context must be an Activity, or the cast throws ClassCastException.
            @Override
            public void c() {
                super.c();
                if (!ActivityLaunch.launched) {
                    if (shouldFinish) {
                        try {
                            // A ClassNotFoundException here is only logged, and the current screen
                            // stays open.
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
        // The config is applied only when getFbInter() is non-null; otherwise every stored value
        // is kept. getActChange, getActOff and getShRemove must be non-null inside this block.
        AdConfig config = new AdConfig().parseJson(response);
        if (config.getFbInter() != null) {
            prefs.setStatusCode(config.getStatusCode());
            prefs.setGoogleBannerId(config.getGoogleBanner());
            prefs.setGoogleInterstitialId(config.getGoogleInter());
            prefs.setFbRecId(config.getFbRec());
            prefs.setFbBannerId(config.getFbBanner());
            prefs.setFbInterId(config.getFbInter());
            prefs.setFbInter2Id(config.getFbInter2());
            // Stored as a full URL: base_url plus the relative logo path from the response.
            prefs.setAppLogo(getString(R.string.base_url) + config.getLogo());
            prefs.setPackageName(config.getPkgName());
            prefs.setAppText(config.getAppText());

            // Any version other than 1 marks an update as available, including values lower than
            // 1.
            if (config.getAppVersion() != 1) {
                prefs.setAppUpdate(true);
            } else {
                prefs.setAppUpdate(false);
            }

            // Normalised to two values: anything other than "0" is stored as "1". In the same way,
            // actoff is stored as anything other than "off" becoming "on".
            if (config.getActChange().equals("0")) {
                prefs.setActChange("0");
            } else {
                prefs.setActChange("1");
            }

            if (config.getActOff().equals("off")) {
                prefs.setActOff("off");
            } else {
                prefs.setActOff("on");
            }

            // Resetting both counters to 0 re-enables the fallback loads, which run only while a
            // count is 0 or 1.
            if (config.getShRemove().equals("1")) {
                prefs.setClickCount(0);
                prefs.setBannerClickCount(0);
            }


            // Written only when present, so a missing field keeps the previous value. The log in
            // the else branch prints the old value, before it is overwritten.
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
        // If loading fails, a Google banner is tried in the same container, but only while the
        // banner click count is 0 or 1. The Facebook view is hidden either way.
        fbBannerAd = new f(context, prefs.getFbBannerId(), com.facebook.ads.e.c);
        if (adContainer.getParent() != null)
            ((ViewGroup) adContainer.getParent()).removeView(fbBannerAd);
        adContainer.addView(fbBannerAd);
        fbBannerAd.a();
        fbBannerAd.setAdListener(new c() {

            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b error) {
                if (prefs.getBannerClickCount() == 0 || prefs.getBannerClickCount() == 1) {
                    loadBanner(context, adContainer);
                }

                fbBannerAd.setVisibility(View.GONE);

            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {

            }
        });
    }

    /**
     * Uses the same navigation rule as the Google interstitial. c() sets the loaded flag and calls
     * c() on the ad. After an error, a Google interstitial is tried only while the click count is
     * 0 or 1.
     */
    public static void loadFbInterstitial(final Context context, final Class<?> activityClass, final boolean shouldFinish) {

        fbInterstitial = new com.facebook.ads.j(context, prefs.getFbInterId());
        fbInterstitial.a(new l() {
            @Override
            public void a(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void b(com.facebook.ads.a_2 ad) {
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
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b error) {
                Log.e("fbInterError", error.b());
                if (prefs.getClickCount() == 0 || prefs.getClickCount() == 1) {
                    loadGoogleInterstitial(context, activityClass, shouldFinish);
                }

                isInterstitialLoaded = false;
            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {
                isInterstitialLoaded = true;
                fbInterstitial.c();

            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {

            }
        });
        // The listener is attached before a() is called.
        fbInterstitial.a();
    }

    private void fetchAppList() {

        StringRequest jsonStringRequest = new StringRequest(0, apiUrl,
                this::applyConfig, e -> logListError(e)) {
        };
        instance.addToRequestQueue(jsonStringRequest, "req_appList");

    }

    /**
     * A null or empty tag is replaced with the class's simple name.
     */
    public <T> void addToRequestQueue(Request<T> req, String tagName) {
        // set the default tagName if tagName is empty
        req.setTag(TextUtils.isEmpty(tagName) ? tag : tagName);
        getRequestQueue().add(req);
    }

    /**
     * Created lazily from the application context on first use. There is no synchronization, so
     * this is meant for a single thread.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
