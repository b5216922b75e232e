/*
 * Checks what AppController stores in AppPreferences from the config it fetches at app start. It
 * covers which served keys are copied, which are mapped to other values, and which stored values
 * survive when the config leaves a key out. It also checks that a config without fb_inter, or a
 * failed request, stores nothing.
 */
package com.norvizo.myactchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppControllerTest extends AppTestBase {

    @Test
    public void startFetchesAndStoresTheConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        prefs.setClickCount(3);
        prefs.setBannerClickCount(3);
        // Several values are mapped rather than copied: actchng "7" is stored as "1", actoff
        // "maybe" as "on", and appversion 0 sets isAppUpdate. The logo path gets the server
        // address in front. With shremove "1" both counts drop from 3 to 0, while the next test,
        // with shremove "0", keeps 3.
        startApp("status_code", "fb", "actchng", "7", "actoff", "maybe", "appversion", 0, "shremove", "1");
        assertEquals("fb", prefs.getStatusCode());
        assertEquals("gBanner", prefs.getGoogleBannerId());
        assertEquals("gInter", prefs.getGoogleInterstitialId());
        assertEquals("fbBanner", prefs.getFbBannerId());
        assertEquals("fbInter", prefs.getFbInterId());
        assertEquals("http://127.0.0.1:8765/logo/promo.png", prefs.getAppLogo());
        assertEquals("com.example.promo", prefs.getPackageName());
        assertEquals("Try Promo", prefs.getAppText());
        assertEquals("0", prefs.getAdBannerOff());
        assertTrue(prefs.isAppUpdate());
        assertEquals("1", prefs.getActChange());
        assertEquals("on", prefs.getActOff());
        assertEquals(0, prefs.getClickCount());
        assertEquals(0, prefs.getBannerClickCount());
    }

    @Test
    public void keepsWhatTheConfigLeavesOut() {
        prefs.setClickCount(3);
        prefs.setAdBannerOff("1");
        // A null value drops ad_banner_off from the config, so the stored "1" stays.
        startApp("actchng", "0", "actoff", "off", "appversion", 1, "ad_banner_off", null);
        assertEquals("0", prefs.getActChange());
        assertEquals("off", prefs.getActOff());
        assertFalse(prefs.isAppUpdate());
        assertEquals(3, prefs.getClickCount());
        assertEquals("1", prefs.getAdBannerOff());
    }

    @Test
    public void storesNothingWithoutFbInter() {
        // Without fb_inter nothing is stored, so status_code keeps its empty default.
        startApp("fb_inter", null, "status_code", "fb");
        assertEquals("", prefs.getStatusCode());
    }

    @Test
    public void failedRequestIsOnlyLogged() {
        serve(500, "");
        // The 500 answer still counts as a finished request, so the wait ends and preferences stay
        // empty.
        awaitRequests(1);
        assertEquals("", prefs.getStatusCode());
    }
}
