/*
 * Shows one of several web pages in a WebView, picked by the "type" extra, and places ads
 * according to stored preferences. onCreate checks connectivity first. When offline it shows a
 * Connect dialog, and onRetryClick checks again and loads the page once a network is up. When
 * online and the stored act-off value is "on", it shows a dialog whose Ok closes the activity.
 * pageUrl is shared state: onCreate sets it from the extras, and onRetryClick reloads it. loadPage
 * refuses to run while offline, so every path to a loaded page passes a connectivity check.
 */
package com.norvizo.myactchecker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvizo.myactchecker.AppController;
import com.norvizo.myactchecker.AppPreferences;
import com.norvizo.myactchecker.R;
import com.squareup.picasso.Picasso;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private AppPreferences appSettings;

    /**
     * Starts as myac_url, is replaced by the type switch, and is the URL that onRetryClick reloads
     * after Connect.
     */
    String pageUrl;
    String pageType;

    /**
     * Used by loadPage. Each SSL error pauses the load until the user answers a dialog.
     */
    private class SslErrorViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewActivity.this);
            alertDialog.setMessage(getString(R.string.ssl_error));
            // "continue" resumes the load despite the certificate error, and "cancel" aborts it.
            // The handler must get one of the two calls for the load to finish either way.
            alertDialog.setPositiveButton("continue", (dialogInterface, i) -> proceedSslError(handler, dialogInterface, i));
            alertDialog.setNegativeButton("cancel", (dialogInterface, i) -> cancelSslError(handler, dialogInterface, i));
            alertDialog.create().show();
        }

        private void proceedSslError(SslErrorHandler handler, DialogInterface dialogInterface, int i) {
            handler.proceed();
        }

        private void cancelSslError(SslErrorHandler handler, DialogInterface dialogInterface, int i) {
            handler.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        appSettings = new AppPreferences(WebViewActivity.this);

        ActionBar supportActionBar = getSupportActionBar();
        // Calling getClass() on a null action bar throws a NullPointerException here, before
        // setDisplayHomeAsUpEnabled is reached.
        supportActionBar.getClass();
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        pageUrl = getString(R.string.myac_url);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        webView = findViewById(R.id.webView);

        // Computed once and reused below, so the dialog choice and the page branch agree even if
        // connectivity changes in between.
        boolean offline = isNetworkUnavailable();
        if (offline)
            showNoNetworkDialog();
        else {

            // When online, only the exact values "on" and "off" lead anywhere. Any other value
            // shows no dialog and loads no page, and the progress bar stays visible.
            if (appSettings.getActOff().equals("on"))
                showServerSlowDialog();
        }
        // Offline, the title and the page are still taken from the extras, and loadPage waits
        // for the dialog's Connect.
        if (offline || appSettings.getActOff().equals("off")) {
            if (getIntent() != null) {
                setTitle(getIntent().getStringExtra("header"));
                pageType = getIntent().getStringExtra("type");

                // Each case builds the URL and loads it. For example, "3" concatenates myac_url
                // and moreac_url. A type outside "1" to "6" loads nothing and leaves pageUrl as
                // myac_url, which a later Connect would then load.
                switch (pageType) {
                    case "1":
                        pageUrl = getString(R.string.myac_url);
                        loadPage(pageUrl);
                        break;
                    case "2":
                        pageUrl = getString(R.string.my_cont_url);
                        loadPage(pageUrl);
                        break;
                    case "3":
                        pageUrl = getString(R.string.myac_url) + getString(R.string.moreac_url);
                        loadPage(pageUrl);
                        break;
                    case "4":
                        pageUrl = getString(R.string.myac_url) + getString(R.string.del_url);
                        loadPage(pageUrl);
                        break;
                    case "5":
                        pageUrl = getString(R.string.myac_url) + getString(R.string.item_url);
                        loadPage(pageUrl);
                        break;
                    case "6":
                        pageUrl = getString(R.string.myac_url) + getString(R.string.bun_url);
                        loadPage(pageUrl);
                        break;
                }
            }
        }

        // "0" shows the network banner, anything else the app's own ad
        switch (appSettings.getStatusCode()) {
            case "both":
                AppController.loadFbBanner(this, (LinearLayout) findViewById(R.id.banner_container1));
                break;

            case "google":
                // The interstitial is requested only while the stored click count is 0 or 1. A
                // count of 2 or more skips it.
                if (appSettings.getClickCount() == 0 || appSettings.getClickCount() == 1)
                    AppController.loadGoogleInterstitial(this, WebViewActivity.class,false);
                if (appSettings.getAdBannerOff().equals("0")) {
                    if (appSettings.getBannerClickCount() == 0 || appSettings.getBannerClickCount() == 1)
                        AppController.loadBanner(this, (LinearLayout) findViewById(R.id.banner_container1));
                } else {
                    // The banner is off, so the layout's own ad block is shown instead: Picasso
                    // loads the stored logo behind a placeholder animation, and the stored text
                    // fills the label.
                    findViewById(R.id.lin_ad).setVisibility(View.VISIBLE);

                    Picasso.with(this)
                            .load(appSettings.getAppLogo())
                            .placeholder(R.drawable.progress_animation)
                            .into((ImageView) findViewById(R.id.img));

                    ((TextView) findViewById(R.id.tv)).setText(appSettings.getAppText());
                }
                break;

            case "fb":
                AppController.loadFbInterstitial(this, WebViewActivity.class, false);
                // Here the test is for "1", the reverse of the google branch. Any other value,
                // including "0", loads the network banner.
                if (appSettings.getAdBannerOff().equals("1")) {
                    findViewById(R.id.lin_ad).setVisibility(View.VISIBLE);

                    Picasso.with(this)
                            .load(appSettings.getAppLogo())
                            .placeholder(R.drawable.progress_animation)
                            .into((ImageView) findViewById(R.id.img));

                    ((TextView) findViewById(R.id.tv)).setText(appSettings.getAppText());
                } else {
                    AppController.loadFbBanner(this, (LinearLayout) findViewById(R.id.banner_container1));
                }
                break;
        }

        // Set on every path, including when no ad block was made visible.
        findViewById(R.id.tv_install).setOnClickListener(view -> openMarket(view));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu item falls through to the superclass handling.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    void loadPage(String load) {
        // While offline this returns at once, so an offline onCreate only records pageUrl, and
        // onRetryClick performs the real load.
        if (isNetworkUnavailable())
            return;
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(load);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new SslErrorViewClient());
        // A scale of 1 together with overview mode and a wide viewport opens the page zoomed out
        // to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                progressBar.setProgress(progress);
                // Kept visible until the page reports 100, then removed from layout.
                progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // replaces the client set above with one that still asks on an SSL error
        webView.setWebViewClient(new SslErrorViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e("error", "error");
            }
        });
    }

    /**
     * Handler for the Connect button. While still offline it reopens the same dialog, so the user
     * cycles until a network is up or the activity is left.
     */
    private void onRetryClick(DialogInterface dialogInterface, int i) {
        if (isNetworkUnavailable())
            showNoNetworkDialog();
        else if (appSettings.getActOff().equals("on"))
            showServerSlowDialog();
        else if (appSettings.getActOff().equals("off")) {
            // Unlike onCreate, this branch does not check the ad-banner-off value and never shows
            // the own ad block.
            switch (appSettings.getStatusCode()) {
                case "both":
                    AppController.loadFbBanner(this, (LinearLayout) findViewById(R.id.banner_container1));
                    break;
                case "google":
                    if (appSettings.getClickCount() == 0 || appSettings.getClickCount() == 1)
                        AppController.loadGoogleInterstitial(this, WebViewActivity.class,false);
                    if (appSettings.getBannerClickCount() == 0 || appSettings.getBannerClickCount() == 1)
                        AppController.loadBanner(this, (LinearLayout) findViewById(R.id.banner_container1));
                    break;
                case "fb":
                    AppController.loadFbInterstitial(this, WebViewActivity.class, false);
                    AppController.loadFbBanner(this, (LinearLayout) findViewById(R.id.banner_container1));
                    break;
            }
            // Reloads the URL that onCreate chose from the extras.
            loadPage(pageUrl);
        }
    }

    /**
     * Returns true when there is no active network, or when one exists but is not connected.
     */
    public boolean isNetworkUnavailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connMgr != null;
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        return !(activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    private void showNoNetworkDialog() {
        // Nothing loads until Connect succeeds, so the spinner set visible in onCreate is hidden.
        progressBar.setVisibility(View.GONE);
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Network Connection")
                    .setMessage("Please check your Internet connection")
                    .setCancelable(false)
                    .setPositiveButton("Connect", (dialogInterface, i) -> onRetryClick(dialogInterface, i));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMarket(View view) {
        try {
            // Opens the store page for the stored package name. If no app handles the market
            // scheme, startActivity throws ActivityNotFoundException, which is caught and printed.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + appSettings.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the network dialog, this leaves the progress bar showing. Its only button ends the
     * activity.
     */
    private void showServerSlowDialog() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Server Low")
                    .setMessage("Server is very slow try after sometime !")
                    .setCancelable(false)
                    .setPositiveButton("Ok", (dialogInterface, i) -> finishOnClick(dialogInterface, i));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishOnClick(DialogInterface dialogInterface, int i) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start this runs after onCreate, so onCreate's reads use values from before
        // this refresh. Later resumes refresh before any Connect retry reads them.
        appSettings.refresh();
    }
}
