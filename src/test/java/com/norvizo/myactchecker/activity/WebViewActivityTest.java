/*
 * Tests WebViewActivity, which takes a "type" extra that picks the page and a "header" extra that
 * becomes the title. Loaded pages are read from the shadow WebView's last URL. Dialog buttons are
 * clicked and the looper idled so their posted handling runs. The tests cover actoff "on",
 * retrying when offline, the SSL prompt, the ad area, install and the up button.
 */
package com.norvizo.myactchecker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.norvizo.myactchecker.AppController;
import com.norvizo.myactchecker.AppTestBase;
import com.norvizo.myactchecker.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class WebViewActivityTest extends AppTestBase {
    /**
     * Type 1 loads this folder itself, type 2 a page at the server root, and the rest a file
     * inside the folder.
     */
    private static final String PAGES = "http://127.0.0.1:8765/myactivity/";

    private static WebViewActivity page(String type) {
        // The type is passed as a string extra, such as "3", not as an int.
        Intent intent = new Intent().putExtra("type", type).putExtra("header", "Header " + type);
        return open(WebViewActivity.class, intent);
    }

    private static String loaded(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Idles after the click because the dialog posts its handling.
     */
    private static void click(int button) {
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTypeLoadsItsPage() {
        startApp();
        String[] urls = {PAGES, "http://127.0.0.1:8765/controls.html", PAGES + "more.html",
                PAGES + "delete.html", PAGES + "items.html", PAGES + "bundles.html"};
        // Type t must load urls[t - 1], so type 4 loads delete.html.
        for (int type = 1; type <= 6; type++) {
            WebViewActivity page = page(String.valueOf(type));
            assertEquals(urls[type - 1], loaded(page));
            assertEquals("Header " + type, page.getTitle().toString());
        }
    }

    @Test
    public void serverLowClosesTheScreenOnOk() {
        // With actoff "on" no page loads, and OK on the Server Low dialog finishes the screen.
        startApp("actoff", "on");
        WebViewActivity page = page("1");
        assertNull(loaded(page));
        assertEquals("Server Low|Server is very slow try after sometime !", dialogText(latestDialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineConnectLoadsAdsAndThePageOnceOnline() {
        startApp("status_code", "both");
        setOnline(false);
        WebViewActivity page = page("3");
        assertEquals("Network Connection|Please check your Internet connection", dialogText(latestDialog()));
        assertNull(loaded(page));
        setOnline(true);
        // Cleared so the check below shows that retrying online creates the Facebook banner again
        // under status "both".
        AppController.fbBannerAd = null;
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(AppController.fbBannerAd);
        // The retry also loads type 3's page and keeps its header as the title.
        assertEquals(PAGES + "more.html", loaded(page));
        assertEquals("Header 3", page.getTitle().toString());
    }

    @Test
    public void sslErrorAsksToContinueOrCancel() {
        startApp();
        WebViewActivity page = page("2");
        WebView webView = page.findViewById(R.id.webView);
        StringBuilder answers = new StringBuilder();
        // Records which handler method the dialog calls: the positive button calls proceed and the
        // negative calls cancel, together giving "proceed cancel".
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.append("proceed ");
            }

            @Override
            public void cancel() {
                answers.append("cancel");
            }
        };
        // Calls the screen's own WebViewClient directly, passing null as the error.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        AlertDialog dialog = latestDialog();
        assertEquals(page.getString(R.string.ssl_error), dialogText(dialog));
        click(DialogInterface.BUTTON_POSITIVE);
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("proceed cancel", answers.toString());
    }

    @Test
    public void adAreaInstallAndUp() {
        // With "google", opening the page creates the Google interstitial, and ad_banner_off "1"
        // shows lin_ad.
        startApp("pkgname", "com.example.promo", "status_code", "google", "ad_banner_off", "1");
        WebViewActivity page = page("1");
        assertNotNull(AppController.googleInterstitial);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_ad).getVisibility());
        page.findViewById(R.id.tv_install).performClick();
        assertEquals("market://details?id=com.example.promo", nextStarted(page).getDataString());
        // A menu item with the home id acts as the up button and finishes the screen.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }
}
