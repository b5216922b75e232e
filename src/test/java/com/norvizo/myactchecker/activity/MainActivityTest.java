/*
 * Exercises MainActivity. It checks the menu, share, rate and install entries, the update and
 * offline dialogs, and which ads the screen creates for a given status_code, click counts and
 * ad_banner_off. Each click is checked through the intent it starts, read back with nextStarted.
 * Dialog buttons are clicked and then the looper is idled so their posted handling runs.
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
import android.widget.TextView;

import com.norvizo.myactchecker.AppController;
import com.norvizo.myactchecker.AppTestBase;
import com.norvizo.myactchecker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void eachMenuEntryOpensItsScreen() {
        startApp();
        MainActivity main = open(MainActivity.class, null);
        // The order matters: the entry at index i must start WebViewActivity with type i + 1 as a
        // string, so tv_bun gives "6", and with its own label as header.
        int[] pages = {R.id.tv_my, R.id.tv_control, R.id.tv_more, R.id.tv_del, R.id.tv_item, R.id.tv_bun};
        for (int i = 0; i < pages.length; i++) {
            TextView entry = main.findViewById(pages[i]);
            entry.performClick();
            Intent page = nextStarted(main);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), page.getStringExtra("type"));
            assertEquals(entry.getText().toString(), page.getStringExtra("header"));
        }
        main.findViewById(R.id.tv_share).performClick();
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end is checked: the shared text must close with this app's store path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.norvizo.myactchecker"));
        main.findViewById(R.id.tv_rate).performClick();
        assertEquals("market://details?id=com.norvizo.myactchecker", nextStarted(main).getDataString());
        main.findViewById(R.id.tv_install).performClick();
        // Opens the store page of the default pkgname, com.example.promo.
        assertEquals("market://details?id=com.example.promo", nextStarted(main).getDataString());
    }

    @Test
    public void updateDialogWhenTheServedVersionDiffers() {
        // The default appversion is 1, so serving 2 makes the versions differ and exactly one
        // dialog appears. It has no title and "Later" as its negative button.
        startApp("appversion", 2);
        MainActivity main = open(MainActivity.class, null);
        AlertDialog update = latestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Please Update Latest version of the app", dialogText(update));
        assertEquals("Later", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens this app's store page, once the looper has run the click.
        assertEquals("market://details?id=com.norvizo.myactchecker", nextStarted(main).getDataString());
    }

    @Test
    public void offlineAsksToConnect() {
        startApp();
        setOnline(false);
        open(MainActivity.class, null);
        // The offline check shows a titled dialog, read as "title|message".
        assertEquals("Network Connection|Please check your Internet connection", dialogText(latestDialog()));
    }

    @Test
    public void adsFollowStatusCodeAndCounts() {
        startApp("status_code", "google", "actchng", "0");
        MainActivity main = open(MainActivity.class, null);
        assertNotNull(AppController.googleInterstitial);
        assertEquals(main.findViewById(R.id.banner_container1), AppController.bannerAd.getParent());

        // Cleared first because the field is static, so null afterwards shows the reopened screen
        // created no interstitial.
        AppController.googleInterstitial = null;
        // Counts of 2 suppress the interstitial, and ad_banner_off "1" shows lin_ad.
        prefs.setClickCount(2);
        prefs.setBannerClickCount(2);
        prefs.setAdBannerOff("1");
        main = open(MainActivity.class, null);
        assertNull(AppController.googleInterstitial);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_ad).getVisibility());
    }
}
