/*
 * Tests ActivityPromote. The screen fetches the config again when it opens and lists the served
 * app_data entries. Its buttons start MainActivity or the store page of the stored pkgname, and
 * the back key asks through a dialog before leaving. Its ad area depends on status_code and
 * ad_banner_off. Each test lets the startup request finish first, then serves what the screen's
 * own request receives.
 */
package com.norvizo.myactchecker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norvizo.myactchecker.AppController;
import com.norvizo.myactchecker.AppTestBase;
import com.norvizo.myactchecker.R;

import org.junit.Test;

import java.util.List;

public class ActivityPromoteTest extends AppTestBase {

    private static int visibility(ActivityPromote promote, int id) {
        return promote.findViewById(id).getVisibility();
    }

    @Test
    public void listsServedAppsAndStoresTheirSettings() {
        startApp();
        // Served before opening so that the screen's request, the second one counted, gets these
        // changed values.
        serve(200, config("actchng", "0", "status_code", "fb", "pkgname", "com.example.other", "appversion", 3));
        ActivityPromote promote = open(ActivityPromote.class, null);
        awaitRequests(2);
        // The two default app_data entries give two list items and hide tv_more. The fetch also
        // overwrites prefs; for example appversion 3 sets isAppUpdate.
        assertEquals(2, ((RecyclerView) promote.findViewById(R.id.rv_applist)).getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(promote, R.id.tv_more));
        assertEquals("0", prefs.getActChange());
        assertEquals("fb", prefs.getStatusCode());
        assertEquals("com.example.other", prefs.getPackageName());
        assertTrue(prefs.isAppUpdate());
    }

    @Test
    public void failedRequestOrEmptyListShowsMoreInstead() {
        startApp();
        // A 500 answer and an empty app_data list both show tv_more and hide the list. The counts
        // 2 and 3 include the startup request.
        serve(500, "");
        ActivityPromote failed = open(ActivityPromote.class, null);
        awaitRequests(2);
        serve(200, config("app_data", List.of()));
        ActivityPromote empty = open(ActivityPromote.class, null);
        awaitRequests(3);
        for (ActivityPromote promote : List.of(failed, empty)) {
            assertEquals(View.VISIBLE, visibility(promote, R.id.tv_more));
            assertEquals(View.GONE, visibility(promote, R.id.rv_applist));
        }
    }

    @Test
    public void startInstallAndBack() {
        startApp("pkgname", "com.example.promo");
        ActivityPromote promote = open(ActivityPromote.class, null);
        promote.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(promote).getComponent().getClassName());
        promote.findViewById(R.id.tv_install).performClick();
        // The install entry builds a market URI from the stored pkgname.
        assertEquals("market://details?id=com.example.promo", nextStarted(promote).getDataString());

        // Set beforehand so the test can see that confirming the exit clears it.
        ActivityLaunch.launched = true;
        promote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both key-down and key-up are sent. The screen stays open and shows a dialog whose
        // neutral button is Rate Us and whose negative button is No.
        promote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(promote.isFinishing());
        AlertDialog dialog = latestDialog();
        assertEquals("Rate Us", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The dialog's click handling is posted, so idling runs it. Rate Us opens this app's store
        // page and does not finish the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.norvizo.myactchecker", nextStarted(promote).getDataString());
        assertFalse(promote.isFinishing());
        // The positive button finishes the screen and sets ActivityLaunch.launched back to false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ActivityLaunch.launched);
        assertTrue(promote.isFinishing());
    }

    @Test
    public void adAreaFollowsTheStatusCode() {
        // With "fb" and ad_banner_off "1", lin_ad is visible and tv shows the served apptext.
        startApp("status_code", "fb", "ad_banner_off", "1");
        ActivityPromote promo = open(ActivityPromote.class, null);
        assertEquals(View.VISIBLE, visibility(promo, R.id.lin_ad));
        assertEquals("Try Promo", ((TextView) promo.findViewById(R.id.tv)).getText().toString());

        // With status "both", the Facebook banner goes into banner_container1 and lin_ad is
        // hidden.
        prefs.setStatusCode("both");
        ActivityPromote facebook = open(ActivityPromote.class, null);
        assertSame(facebook.findViewById(R.id.banner_container1), AppController.fbBannerAd.getParent());
        assertEquals(View.GONE, visibility(facebook, R.id.lin_ad));

        // With "google" and ad_banner_off "0", the Google banner takes that container.
        prefs.setStatusCode("google");
        prefs.setAdBannerOff("0");
        ActivityPromote google = open(ActivityPromote.class, null);
        assertSame(google.findViewById(R.id.banner_container1), AppController.bannerAd.getParent());
    }
}
