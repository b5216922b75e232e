/*
 * Splash screen that shows a loading indicator, starts an interstitial load chosen by the stored
 * ad status code, and after a 5 s delay opens either the promotion screen or the main screen,
 * depending on the stored actChange flag. onResume arms the delayed Runnable only while a network
 * is connected. Otherwise it shows a non-cancelable dialog whose Connect button repeats the same
 * check, and onPause disarms the Runnable. The static launched flag and the AppController ad
 * fields are shared with the other screens.
 */
package com.norvizo.myactchecker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.norvizo.myactchecker.AppController;
import com.norvizo.myactchecker.AppPreferences;
import com.norvizo.myactchecker.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ActivityLaunch extends AppCompatActivity {
    /**
     * Shared with ActivityPromote, whose Exit button resets it to false; set to true here just
     * before a target screen starts.
     */
    public static boolean launched = false;
    /**
     * Delay in milliseconds before openNextScreen runs: 5000 means 5 s.
     */
    int delayMillis = 5000;
    private AppPreferences prefs;
    private AVLoadingIndicatorView loadingView;
    private final Handler handler = new Handler();
    /**
     * Held in a field so that removeCallbacks matches the exact instance that was posted.
     */
    private final Runnable nextScreen = this::openNextScreen;

    /**
     * Hides the indicator on every run, but navigates only while
     * AppController.isInterstitialLoaded is false; when it is true, this method leaves the screen
     * as it is. actChange "0" selects ActivityPromote and any other value selects MainActivity,
     * and finish removes the splash from the back stack.
     */
    private void openNextScreen() {
        this.loadingView.hide();
        if (!AppController.isInterstitialLoaded) {
            launched = false;
            Intent intent;
            if (this.prefs.getActChange().equals("0")) {
                launched = true;
                intent = new Intent(this, ActivityPromote.class);
            } else {
                launched = true;
                intent = new Intent(this, MainActivity.class);
            }

            this.startActivity(intent);
            this.finish();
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

    void scheduleNextScreen() {
        try {
            // Called from onResume and the Connect button; a call still waiting is dropped, so only
            // one runs, 5 s after the latest.
            handler.removeCallbacks(nextScreen);
            handler.postDelayed(nextScreen, this.delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_launch);
        prefs = new AppPreferences(this);
        loadingView = this.findViewById(R.id.avi);
        this.loadingView.show();
        // Map the configured ad network to a case index
        byte adMode = -1;
        // A status code other than "both", "google" or "fb" leaves adMode at -1, so no case below
        // matches and no interstitial is requested.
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
            // "both" and "fb" make identical calls on this screen, passing the screen that
            // actChange selects, which is the same choice openNextScreen makes.
            case 0:
                if (this.prefs.getActChange().equals("0")) {
                    AppController.loadFbInterstitial(this, ActivityPromote.class, true);
                } else {
                    AppController.loadFbInterstitial(this, MainActivity.class, true);
                }
                break;
            case 1:
                // Under "google", the interstitial is requested only for click counts 0 or 1. For
                // example, a count of 2 returns here with nothing loaded, though onResume still
                // schedules navigation.
                if (this.prefs.getClickCount() != 0 && this.prefs.getClickCount() != 1) {
                    return;
                }

                if (this.prefs.getActChange().equals("0")) {
                    AppController.loadGoogleInterstitial(this, ActivityPromote.class, true);
                } else {
                    AppController.loadGoogleInterstitial(this, MainActivity.class, true);
                }
                break;
            case 2:
                if (this.prefs.getActChange().equals("0")) {
                    AppController.loadFbInterstitial(this, ActivityPromote.class, true);
                } else {
                    AppController.loadFbInterstitial(this, MainActivity.class, true);
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner and interstitial live in static AppController fields, so destroying them here
        // also reaches any other screen that uses the same objects.
        if (AppController.fbBannerAd != null) {
            AppController.fbBannerAd.destroy();
        }

        if (AppController.fbInterstitial != null) {
            AppController.fbInterstitial.destroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.isOffline()) {
            this.scheduleNextScreen();
        } else {
            this.showNoNetworkDialog();
        }

        // Writes each counter back with its own current value, leaving the stored numbers
        // unchanged.
        this.prefs.setClickCount(this.prefs.getClickCount());
        this.prefs.setBannerClickCount(this.prefs.getBannerClickCount());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts it again.
        handler.removeCallbacks(nextScreen);
    }

    private void showNoNetworkDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog is not cancelable, so the only way out is Connect, which checks the
            // network again.
            builder.setTitle("Network Connection").setMessage("Please check your Internet connection").setCancelable(false).setPositiveButton("Connect", (dialog, which) -> {
                this.onConnectClick(dialog, which);
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When online, this arms the delayed navigation; when still offline, it shows a fresh dialog,
     * since the pressed one has already closed.
     */
    private void onConnectClick(DialogInterface dialog, int which) {
        if (!this.isOffline()) {
            this.scheduleNextScreen();
        } else {
            this.showNoNetworkDialog();
        }

    }
}
