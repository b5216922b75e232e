/*
 * Drives the splash screen ActivityLaunch on the main looper's paused clock. It checks which
 * screen the splash opens and when, how pausing or stopping changes that, how a loaded
 * interstitial holds it, when a Google interstitial is made, and what happens offline. waitMillis
 * moves only looper time, so delays the splash posts fire exactly when due, without real waiting.
 */
package com.norvizo.myactchecker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.norvizo.myactchecker.AppController;
import com.norvizo.myactchecker.AppTestBase;
import com.norvizo.myactchecker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ActivityLaunchTest extends AppTestBase {

    private static void waitMillis(long millis) {
        // Advances the looper clock by millis and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensTheScreenActchngPicksAfterFiveSeconds() {
        startApp("actchng", "0");
        ActivityLaunch splash = open(ActivityLaunch.class, null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        // Nothing has started after 4900 ms but something has after 100 more, so the hand-off is
        // due at 5000 ms.
        waitMillis(4900);
        assertNull(nextStarted(splash));
        waitMillis(100);
        assertEquals(ActivityPromote.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(ActivityLaunch.launched);

        // With actchng "1" the splash opens MainActivity instead of ActivityPromote.
        prefs.setActChange("1");
        ActivityLaunch again = open(ActivityLaunch.class, null);
        waitMillis(5000);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void resumedOrLeftSplashOpensTheNextScreenOnceOrNot() {
        startApp();
        ActivityController<ActivityLaunch> resumed = Robolectric.buildActivity(ActivityLaunch.class).setup();
        waitMillis(2000);
        // Pausing and resuming at 2 s still records exactly one start in the following 10 s, so
        // resuming does not add a second hand-off.
        resumed.pause().resume();
        waitMillis(10000);
        assertNotNull(nextStarted(resumed.get()));
        assertNull(nextStarted(resumed.get()));

        ActivityController<ActivityLaunch> left = Robolectric.buildActivity(ActivityLaunch.class).setup();
        // A stopped splash starts nothing, even after the 5 s delay.
        left.pause().stop();
        waitMillis(5000);
        assertNull(nextStarted(left.get()));
    }

    @Test
    public void loadedInterstitialKeepsTheSplashUntilItCloses() {
        startApp("status_code", "fb");
        ActivityLaunch splash = open(ActivityLaunch.class, null);
        // With the interstitial loaded, the 5 s timer starts nothing. Only the dismiss callback
        // opens MainActivity and finishes the splash.
        AppController.fbInterstitial.listener.onAdLoaded(AppController.fbInterstitial);
        waitMillis(5000);
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
        AppController.fbInterstitial.listener.onInterstitialDismissed(AppController.fbInterstitial);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void googleInterstitialOnlyWhileClickCountIsZeroOrOne() {
        startApp("status_code", "google");
        // A count of 2 leaves googleInterstitial null; after lowering it to 1, opening the splash
        // creates it.
        prefs.setClickCount(2);
        open(ActivityLaunch.class, null);
        assertNull(AppController.googleInterstitial);
        prefs.setClickCount(1);
        open(ActivityLaunch.class, null);
        assertNotNull(AppController.googleInterstitial);
    }

    @Test
    public void offlineAsksToConnectAndRetries() {
        startApp();
        // Switched off before opening, so the splash finds no network and shows the dialog.
        setOnline(false);
        ActivityLaunch splash = open(ActivityLaunch.class, null);
        assertEquals("Network Connection|Please check your Internet connection", dialogText(latestDialog()));
        waitMillis(5000);
        assertNull(nextStarted(splash));
        setOnline(true);
        // Back online, the positive button retries, and 5 s later the splash opens MainActivity,
        // which the default actchng "1" selects.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitMillis(5000);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
