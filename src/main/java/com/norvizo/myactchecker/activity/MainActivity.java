/*
 * Main menu screen with eight text items, a banner or in-house ad, an update prompt and a network
 * prompt. Each item's click goes through onClick, which maps its view id to a code from "1" to "8"
 * and passes the item's own label to onMenuItemSelected. Codes 1 to 6 open WebViewActivity, 7
 * sends a share intent and 8 opens this app's store page. onCreate reads AppPreferences, written
 * by ActivityPromote from the fetched configuration, to pick the ad layout and to decide whether
 * to show the update dialog. showUpdateDialog uses the updateDialog field to keep at most one such
 * dialog on screen.
 */
package com.norvizo.myactchecker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvizo.myactchecker.AppController;
import com.norvizo.myactchecker.AppPreferences;
import com.norvizo.myactchecker.R;
import com.squareup.picasso.Picasso;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Last alert built by showUpdateDialog; checked so that a second call does nothing while it is
     * showing.
     */
    Dialog updateDialog;
    /**
     * Delay in milliseconds for the onResume callback: 10000 means 10 s.
     */
    int resumeDelayMillis = 10000;
    private TextView myAppsText;
    private TextView controlText;
    private TextView moreText;
    private TextView deleteText;
    private TextView itemText;
    private TextView bundleText;
    private TextView shareText;
    private TextView rateText;
    private AppPreferences prefs;

    /**
     * Opens this app's own store page through the given context, with FLAG_ACTIVITY_NEW_TASK
     * added. A failure when nothing handles market: URIs is caught and printed.
     */
    private void openStoreForUpdate(Context context, DialogInterface dialog, int which) {
        try {
            context.startActivity((new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.getPackageName()))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pressing an AlertDialog button closes the dialog, so when online this simply leaves it
     * closed; when still offline it shows a new one.
     */
    private void onConnectClick(DialogInterface dialog, int which) {
        if (this.isOffline()) {
            this.showNoNetworkDialog();
        }

    }

    /**
     * Uses the package from the fetched configuration. It is attached last in onCreate, where it
     * replaces openMarketInstall as the listener on the same view.
     */
    private void openMarketPage(View view) {

        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.prefs.getPackageName()));
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Same target as openMarketPage. Both listeners are set on tv_install within onCreate, and
     * this one is replaced before any click can reach it.
     */
    private void openMarketInstall(View view) {

        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.prefs.getPackageName()));
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showNoNetworkDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Network Connection").setMessage("Please check your Internet connection").setCancelable(false).setPositiveButton("Connect", (dialog, which) -> {
                this.onConnectClick(dialog, which);
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideUpdateDialog() {
        if (this.updateDialog != null) {
            this.updateDialog.isShowing();
        }

    }

    public void showUpdateDialog(Context context) {
        // onCreate asks twice when online; the dialog already showing is kept.
        if (this.updateDialog != null && this.updateDialog.isShowing()) {
            return;
        }

        // Themed and not cancelable, so only Update Now or Later closes it; either button
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setMessage("Please Update Latest version of the app").setCancelable(false).setPositiveButton("Update Now", (dialog, which) -> {
            this.openStoreForUpdate(context, dialog, which);
        }).setNegativeButton("Later", (dialog, which) -> {
            dismissDialog(dialog, which);
        });
        AlertDialog alert = builder.create();
        this.updateDialog = alert;
        alert.show();
    }

    /**
     * mid is matched as a string, and codes outside "1" to "8" do nothing. Codes 1 to 6 pass both
     * the code and the label to WebViewActivity as the extras "type" and "header".
     */
    void onMenuItemSelected(String mid, String title) {
        if("1".equals(mid) || "2".equals(mid) || "3".equals(mid) || "4".equals(mid) || "5".equals(mid) || "6".equals(mid)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", mid);
                intent.putExtra("header", title);
                this.startActivity(intent);
                return;
        }
        else if("7".equals(mid)) {
            // Sends a plain-text share with a store link; any failure is caught.
            try {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "My Activity App");
                shareIntent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application and Share your Whats' App Group,Facebook on more other social site.\n\n" + "https://play.google.com/store/apps/details?id=" + this.getPackageName());
                this.startActivity(shareIntent);
            } catch (Exception e) {
                e.getMessage();
            }
        } else if("8".equals(mid)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.getPackageName()));
                this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts no active network, or one that exists but is not connected, as offline.
     */
    public boolean isOffline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        assert connectivityManager != null;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo == null || !networkInfo.isConnected();
    }

    @Override
    public void onClick(View view) {
        // The offline dialog is shown without returning, so the selected item still opens
        // underneath it.
        if (this.isOffline()) {
            this.showNoNetworkDialog();
        }

        String type;
        // Each case passes the clicked item's current label as the header. For example, tv_control
        // sends "2" with controlText's text.
        switch (view.getId()) {
            case R.id.tv_bun:
                type = "6";
                onMenuItemSelected(type, this.bundleText.getText().toString());
                break;
            case R.id.tv_control:
                type = "2";
                onMenuItemSelected(type, this.controlText.getText().toString());
                break;
            case R.id.tv_del:
                type = "4";
                onMenuItemSelected(type, this.deleteText.getText().toString());
                break;
            case R.id.tv_item:
                type = "5";
                onMenuItemSelected(type, this.itemText.getText().toString());
                break;
            case R.id.tv_more:
                type = "3";
                onMenuItemSelected(type, this.moreText.getText().toString());
                break;
            case R.id.tv_my:
                type = "1";
                onMenuItemSelected(type, this.myAppsText.getText().toString());
                break;
            case R.id.tv_rate:
                type = "8";
                onMenuItemSelected(type, this.rateText.getText().toString());
                break;
            case R.id.tv_share:
                type = "7";
                onMenuItemSelected(type, this.shareText.getText().toString());
                break;
            default:

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        prefs = new AppPreferences(this);
        // Map the configured ad network to a case index
        byte adMode = -1;
        // A status code other than "both", "google" or "fb" leaves adMode at -1, so no ad is
        // loaded below.
        switch (prefs.getStatusCode()) {
            case "both":
                adMode = 0;
                break;
            case "google":
                adMode = 1;
                break;
            case "fb":
                adMode = 2;
        }

        switch (adMode) {
            case 0:
                AppController.loadFbBanner(this, (LinearLayout) this.findViewById(R.id.banner_container1));
                break;
            case 1:

                // Under "google", the interstitial loads only when the click count is 0 or 1 and
                // actChange is "0"; for example, a count of 1 with actChange "1" loads nothing.
                // This screen passes MainActivity.class and false, where the splash screen passes
                // true.
                if ((this.prefs.getClickCount() == 0 || this.prefs.getClickCount() == 1) && this.prefs.getActChange().equals("0")) {
                    AppController.loadGoogleInterstitial(this, MainActivity.class, false);
                }

                // Same branching as ActivityPromote: "0" with a count of 0 or 1 loads the banner,
                // "0" with any other count shows nothing, and any other value shows the in-house
                // block.
                if (this.prefs.getAdBannerOff().equals("0")) {
                    if (this.prefs.getBannerClickCount() != 0 && this.prefs.getBannerClickCount() != 1) {
                        if (!this.prefs.getAdBannerOff().equals("1")) {
                            break;
                        }
                    } else {
                        AppController.loadBanner(this, (LinearLayout) this.findViewById(R.id.banner_container1));
                        break;
                    }
                }

                this.findViewById(R.id.lin_ad).setVisibility(View.VISIBLE);
                Picasso.with(this).load(this.prefs.getAppLogo()).placeholder(R.drawable.progress_animation).into((ImageView) this.findViewById(R.id.img));
                ((TextView) this.findViewById(R.id.tv)).setText(this.prefs.getAppText());


                break;
            case 2:


                // Under "fb", the interstitial depends only on actChange, with no click-count
                // condition.
                if (this.prefs.getActChange().equals("0")) {
                    AppController.loadFbInterstitial(this, MainActivity.class, false);
                }

                if (this.prefs.getAdBannerOff().equals("1")) {
                    this.findViewById(R.id.lin_ad).setVisibility(View.VISIBLE);
                    Picasso.with(this).load(this.prefs.getAppLogo()).placeholder(R.drawable.progress_animation).into((ImageView) this.findViewById(R.id.img));
                    ((TextView) this.findViewById(R.id.tv)).setText(this.prefs.getAppText());


                } else {
                    AppController.loadFbBanner(this, (LinearLayout) this.findViewById(R.id.banner_container1));
                }
        }

        this.findViewById(R.id.tv_install).setOnClickListener(v -> openMarketInstall(v));
        // Runs before the menu views are bound and regardless of network state, so when offline
        // the network dialog below opens on top of it.
        if (this.prefs.isAppUpdate()) {
            this.showUpdateDialog(this);
        }

        // These must be bound before the listener calls below and before onClick reads their text.
        myAppsText = this.findViewById(R.id.tv_my);
        controlText = this.findViewById(R.id.tv_control);
        moreText = this.findViewById(R.id.tv_more);
        deleteText = this.findViewById(R.id.tv_del);
        itemText = this.findViewById(R.id.tv_item);
        bundleText = this.findViewById(R.id.tv_bun);
        shareText = this.findViewById(R.id.tv_share);
        rateText = this.findViewById(R.id.tv_rate);
        myAppsText.setOnClickListener(this);
        controlText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        rateText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        itemText.setOnClickListener(this);
        bundleText.setOnClickListener(this);
        // When offline, only the network dialog is added here; any update dialog shown above stays
        // underneath it.
        if (this.isOffline()) {
            this.showNoNetworkDialog();
        } else if (this.prefs.isAppUpdate()) {
            this.showUpdateDialog(this);
        }

        this.findViewById(R.id.tv_install).setOnClickListener(v -> openMarketPage(v));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts hideUpdateDialog to run 10 s after each resume, only while rating is not marked
        // done.
        if (!this.prefs.isRatingDone()) {
            Handler handler = new Handler();
            handler.postDelayed(this::hideUpdateDialog, this.resumeDelayMillis);
        }

    }
}
