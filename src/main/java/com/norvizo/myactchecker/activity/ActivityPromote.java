/*
 * Promotion screen that shows a banner or an in-house ad block chosen from stored settings, then
 * fetches a remote configuration and a list of apps. onCreate binds the views and picks the ad
 * layout from preferences saved by an earlier fetch. loadAppList then queues a GET whose response
 * handler stores every config field in AppPreferences and fills the RecyclerView; an error or an
 * empty list shows moreText instead. The stored values drive the ad choices and the next-screen
 * choice on later launches. Start opens MainActivity, and Back asks whether to rate, exit or stay.
 */
package com.norvizo.myactchecker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvizo.myactchecker.AppController;
import com.norvizo.myactchecker.AppPreferences;
import com.norvizo.myactchecker.R;
import com.norvizo.myactchecker.adapter.AppListAdapter;
import com.norvizo.myactchecker.model.AdConfig;
import com.norvizo.myactchecker.model.AppData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActivityPromote extends AppCompatActivity {
    Button startButton;
    RecyclerView appList;
    TextView adText, moreText;
    AppListAdapter adapter;
    /**
     * Replaced by the parsed list on each successful response.
     */
    ArrayList<AppData> appItems = new ArrayList<>();
    private AppPreferences prefs;

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    /**
     * Opens the store page of the package named in the fetched configuration, not this app's own.
     * startActivity throws when no app handles market: URIs, so the failure is caught and printed.
     */
    private void openMarketPage(View v) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + prefs.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the list hidden and the fallback text shown; the stored preferences keep their
     * previous values.
     */
    private void showListError(VolleyError error) {
        Log.e("getList Error", "getList Error: " + error.getMessage());
        adText.setVisibility(View.GONE);
        appList.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
    }

    /**
     * Gets the raw response body. Visibility is switched to list mode first, and showAppList
     * switches it back if the parsed list is null or empty.
     */
    private void onAppListResponse(String response) {
        adText.setVisibility(View.VISIBLE);
        appList.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.GONE);
        AdConfig adObject = new AdConfig().parseJson(response);

        appItems = adObject.getAppData();
        prefs.setStatusCode(adObject.getStatusCode());
        prefs.setGoogleBannerId(adObject.getGoogleBanner());
        prefs.setGoogleInterstitialId(adObject.getGoogleInter());
        prefs.setFbRecId(adObject.getFbRec());
        prefs.setFbBannerId(adObject.getFbBanner());
        prefs.setFbInterId(adObject.getFbInter());
        prefs.setFbInter2Id(adObject.getFbInter2());
        prefs.setAdBannerOff(adObject.getAdBannerOff());
        // Stored as a full URL by prefixing the base_url resource, because Picasso loads it
        // directly in onCreate.
        prefs.setAppLogo(getString(R.string.base_url) + adObject.getLogo());
        prefs.setPackageName(adObject.getPkgName());
        prefs.setAppText(adObject.getAppText());
        // Any version other than 1 marks an update as needed. For example, 2 makes MainActivity
        // show the update dialog on its next onCreate.
        if (adObject.getAppVersion().intValue() != 1)
            prefs.setAppUpdate(true);
        else
            prefs.setAppUpdate(false);

        // Normalized to "0" or "1": any value other than "0" is stored as "1", so the later
        // equals("0") checks only ever see those two.
        if (adObject.getActChange().equals("0"))
            prefs.setActChange("0");
        else
            prefs.setActChange("1");


          // "1" resets both counters to 0, which re-enables the interstitial and banner branches
          // that require a count of 0 or 1.
          if (adObject.getShRemove().equals("1")) {
            prefs.setClickCount(0);
            prefs.setBannerClickCount(0);
        }

        // Any value other than "off" is stored as "on".
        if (adObject.getActOff().equals("off"))
            prefs.setActOff("off");
        else
            prefs.setActOff("on");
        showAppList(appItems);
    }

    private void onExitClick(DialogInterface dialog, int which) {
        // Clears the shared flag before finishing.
        ActivityLaunch.launched = false;
        this.finish();
    }

    private void openMain(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
    }

    /**
     * Unlike openMarketPage, this points at this app's own package.
     */
    private void onRateClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.getPackageName()));
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request is tagged "req_appList" in the shared AppController queue, and both callbacks
     * are bound to this activity.
     */
    private void loadAppList() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppController.apiUrl,
                this::onAppListResponse,
                this::showListError) {
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "req_appList");
    }

    void showAppList(ArrayList<AppData> appItems) {
        // A new adapter and a new layout manager are set on each call.
        if (appItems != null && appItems.size() > 0) {
            adapter = new AppListAdapter(this, appItems);
            appList.setLayoutManager(new LinearLayoutManager(this));
            appList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adText.setVisibility(View.GONE);
            appList.setVisibility(View.GONE);
            moreText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_promote);
        prefs = new AppPreferences(this);
        startButton = this.findViewById(R.id.btn_start);
        appList = this.findViewById(R.id.rv_applist);
        adText = this.findViewById(R.id.tv_ad);
        moreText = this.findViewById(R.id.tv_more);
        // Map the configured ad network to a case index
        byte adMode = -1;
        // Reads the status code saved by an earlier onAppListResponse, not the one this screen is
        // about to fetch.
        switch (prefs.getStatusCode()) {
            case "both":
                adMode = 0;
                break;
            case "google":
                adMode = 1;
                break;
            case "fb":
                adMode = 2;
                break;
        }

        switch (adMode) {
            case 0:
                AppController.loadFbBanner(this, (LinearLayout) this.findViewById(R.id.banner_container1));
                break;
            case 1:


                // Trace for "google": adBannerOff "0" with a count of 0 or 1 loads the banner. "0"
                // with a count of 2 reaches the inner check, which is true because the value is
                // "0", and breaks with nothing shown. Any other value skips to the in-house block
                // below.
                if (this.prefs.getAdBannerOff().equals("0")) {
                    if (this.prefs.getBannerClickCount() == 0 || this.prefs.getBannerClickCount() == 1) {
                        AppController.loadBanner(this, (LinearLayout) this.findViewById(R.id.banner_container1));
                        break;
                    }

                    if (!this.prefs.getAdBannerOff().equals("1")) {
                        break;
                    }
                }

                // In-house ad block: the saved logo URL, with a progress placeholder while it
                // loads, plus the saved text.
                this.findViewById(R.id.lin_ad).setVisibility(View.VISIBLE);
                Picasso.with(this).load(this.prefs.getAppLogo()).placeholder(R.drawable.progress_animation).into((ImageView) this.findViewById(R.id.img));
                ((TextView) this.findViewById(R.id.tv)).setText(this.prefs.getAppText());


                break;
            case 2:

                Log.e("fb", this.prefs.getAdBannerOff());
                // Under "fb", "1" shows the in-house block and any other value loads the banner.
                if (this.prefs.getAdBannerOff().equals("1")) {
                    this.findViewById(R.id.lin_ad).setVisibility(View.VISIBLE);
                    Log.e("PromActAdOne", this.prefs.getAdBannerOff());
                    Picasso.with(this).load(this.prefs.getAppLogo()).placeholder(R.drawable.progress_animation).into((ImageView) this.findViewById(R.id.img));
                    ((TextView) this.findViewById(R.id.tv)).setText(this.prefs.getAppText());


                    break;
                } else {
                    Log.e("PromActAdzero", this.prefs.getAdBannerOff());
                    AppController.loadFbBanner(this, (LinearLayout) this.findViewById(R.id.banner_container1));
                }
        }

        // MainActivity is started without finishing this screen, so Back from it returns here.
        startButton.setOnClickListener(v -> openMain(v));
        this.findViewById(R.id.tv_install).setOnClickListener(v -> openMarketPage(v));
        // The fetch starts after the ad layout has been set from older preferences, so new values
        // apply from the next onCreate of each screen.
        loadAppList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppController.fbBannerAd != null) {
            AppController.fbBannerAd.destroy();
        }

        if (AppController.fbInterstitial != null) {
            AppController.fbInterstitial.destroy();
        }

    }

    /**
     * Back shows a non-cancelable dialog: Rate Us opens the store, Exit finishes, and No cancels.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setMessage("If you like this app please support and give 5 star rating.")
                    .setCancelable(false)
                    .setNeutralButton("Rate Us", (dialog, which) -> onRateClick(dialog, which))
                    .setPositiveButton("Exit", (dialog, which) -> onExitClick(dialog, which))
                    .setNegativeButton("No", (dialog, which) -> dismissDialog(dialog, which));
            AlertDialog alert = builder.create();
            alert.show();

            Log.d(this.getClass().getName(), "back button pressed");
            // Handled here, so the default Back does not finish the screen under the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Writes each counter back with its current value, leaving it unchanged.
        this.prefs.setClickCount(this.prefs.getClickCount());
        this.prefs.setBannerClickCount(this.prefs.getBannerClickCount());
    }


}
