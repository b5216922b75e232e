/*
 * Checks how the ad objects in AppController's static fields react to the served status_code and
 * to the click counts kept in preferences. Each test starts the app with a chosen config and opens
 * a screen. It then calls the ad listeners directly and reads back the static ad fields, the
 * stored counts or the next started intent. The ad fields outlive a screen, so a test sets a field
 * to null before reopening a screen; the field then shows whether that open filled it again.
 */
package com.norvizo.myactchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norvizo.myactchecker.activity.ActivityLaunch;
import com.norvizo.myactchecker.activity.ActivityPromote;
import com.norvizo.myactchecker.activity.MainActivity;

import org.junit.Test;

public class AdsTest extends AppTestBase {

    @Test
    public void failedFacebookBannerFallsBackToGoogleWhileBannerCountIsZeroOrOne() {
        startApp("status_code", "both");
        MainActivity main = open(MainActivity.class, null);
        // With status "both", the Facebook banner ends up hidden and the Google banner is attached
        // to banner_container1.
        assertEquals(View.GONE, AppController.fbBannerAd.getVisibility());
        assertEquals(main.findViewById(R.id.banner_container1), AppController.bannerAd.getParent());

        AppController.bannerAd = null;
        // A banner click count of 2 is past zero or one, so reopening MainActivity leaves bannerAd
        // null.
        prefs.setBannerClickCount(2);
        open(MainActivity.class, null);
        assertNull(AppController.bannerAd);
    }

    @Test
    public void clicksRaiseTheStoredCounts() {
        startApp("status_code", "google", "actchng", "0");
        open(MainActivity.class, null);
        // One banner click and two interstitial clicks are stored as counts 1 and 2.
        AppController.bannerAd.listener.onAdClicked();
        AppController.googleInterstitial.listener.onAdClicked();
        AppController.googleInterstitial.listener.onAdClicked();
        assertEquals(1, prefs.getBannerClickCount());
        assertEquals(2, prefs.getClickCount());
    }

    @Test
    public void closedInterstitialOpensTheTargetOnlyWhenAskedAndSplashLaunchedNone() {
        startApp("status_code", "google", "actchng", "0");
        MainActivity main = open(MainActivity.class, null);
        // Closing the interstitial on MainActivity starts no screen.
        AppController.googleInterstitial.listener.onAdClosed();
        assertNull(nextStarted(main));

        ActivityLaunch splash = open(ActivityLaunch.class, null);
        AppController.googleInterstitial.listener.onAdLoaded();
        assertTrue(AppController.isInterstitialLoaded);
        // While launched is true, closing starts nothing. With launched false, closing opens
        // ActivityPromote, because actchng is "0", and finishes the splash.
        ActivityLaunch.launched = true;
        AppController.googleInterstitial.listener.onAdClosed();
        assertNull(nextStarted(splash));
        ActivityLaunch.launched = false;
        AppController.googleInterstitial.listener.onAdClosed();
        assertEquals(ActivityPromote.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedFacebookInterstitialFallsBackToGoogleWhileClickCountIsZeroOrOne() {
        startApp("status_code", "fb");
        open(ActivityLaunch.class, null);
        assertNotNull(AppController.googleInterstitial);

        AppController.googleInterstitial = null;
        // A click count of 2 is past zero or one, so reopening the splash leaves
        // googleInterstitial null.
        prefs.setClickCount(2);
        open(ActivityLaunch.class, null);
        assertNull(AppController.googleInterstitial);
    }
}
