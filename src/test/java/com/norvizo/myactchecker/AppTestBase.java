package com.norvizo.myactchecker;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvizo.myactchecker.activity.ActivityLaunch;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app as Robolectric starts it from the manifest, with its server on base_url's port. Each
 * request waits until the test serves an answer, so a test can choose the config the app fetches.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The answer is null until serve runs and again after each test. Server threads poll it, which
     * is why it is volatile.
     */
    private static volatile String answer;
    private static volatile int answerStatus;
    private static HttpServer server;
    /**
     * Incremented by the listener that resetApp adds. It is an instance field, so each test counts
     * from zero.
     */
    private int finished;
    protected AppPreferences prefs;
    /**
     * Keeps the first network info seen, so setOnline(true) can put it back after going offline.
     */
    private NetworkInfo online;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is static and bound only once, so later test classes reuse it instead of
        // binding port 8765 again.
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            // Waits up to 1000 × 10 ms, about 10 seconds, for serve. If serve never runs,
            // String.valueOf sends the text null.
            for (int i = 0; answer == null && i < 1000; i++) sleep(10);
            byte[] body = String.valueOf(answer).getBytes(UTF_8);
            // The length is the UTF-8 byte count of the body, which can differ from its character
            // count.
            exchange.sendResponseHeaders(answerStatus, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A cached pool lets several held requests wait at the same time without blocking one
        // another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @Before
    public void resetApp() {
        // Ad state is static and outlives an app start, as in one process on a phone.
        AppController.isInterstitialLoaded = false;
        AppController.bannerAd = null;
        AppController.googleInterstitial = null;
        AppController.fbBannerAd = null;
        AppController.fbInterstitial = null;
        ActivityLaunch.launched = false;
        // The same AppPreferences object the app reads, so setters called in a test change what
        // the screens see.
        prefs = AppController.prefs;
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> finished++);
    }

    @After
    public void clearAnswer() {
        // Makes the next request, such as the next test's startup fetch, block until that test
        // serves its own answer.
        answer = null;
    }

    /** Answers every request with status and body from now on. */
    protected static void serve(int status, String body) {
        answerStatus = status;
        answer = body;
    }

    /** Runs the main looper until this app's n-th request has been answered. */
    protected void awaitRequests(int n) {
        // Runs up to 1000 rounds of idling the main looper and sleeping 10 ms. Idling runs the
        // callbacks posted when a response arrives, including the finish listener.
        for (int i = 0; finished < n && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        // Fails if the wait ran out, or if more requests finished than expected, for example 3
        // when n is 2.
        assertEquals(n, finished);
    }

    /** Serves the config with these keys changed (a null value drops the key) and lets the app store it. */
    protected void startApp(Object... changes) {
        // The app's startup request is already waiting on the server, so serving the config is
        // what releases it.
        serve(200, config(changes));
        awaitRequests(1);
    }

    protected static String config(Object... changes) {
        // Defaults as flat key/value pairs. The changes are applied after them, so ("actchng",
        // "0") replaces the default "1".
        Object[] values = {"status_code", "", "google_banner", "gBanner", "google_inter", "gInter",
                "fb_rec", "fbRec", "fb_banner", "fbBanner", "fb_inter", "fbInter", "fb_inter2", "fbInter2",
                "shremove", "0", "actchng", "1", "appversion", 1, "ad_banner_off", "0", "logo", "logo/promo.png",
                "pkgname", "com.example.promo", "apptext", "Try Promo", "actoff", "off",
                "app_data", List.of(Map.of("app_name", "Photo Vault", "pkg_name", "com.example.vault", "logo", "logo/a.png"),
                Map.of("app_name", "Quick Notes", "pkg_name", "com.example.notes", "logo", "logo/b.png"))};
        Map<Object, Object> config = new LinkedHashMap<>();
        // Each array must have an even length; an odd one throws when pairs[i + 1] is read.
        for (Object[] pairs : new Object[][]{values, changes})
            for (int i = 0; i < pairs.length; i += 2) config.put(pairs[i], pairs[i + 1]);
        // A null value marks a key to drop. Removing it through the values view removes the whole
        // entry from the map.
        config.values().remove(null);
        return new Gson().toJson(config);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start, post-create, resume and visible before
        // returning it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent nextStarted(Activity from) {
        // Takes the next recorded intent off the queue, so repeated calls give later starts and
        // then null.
        return shadowOf(from).getNextStartedActivity();
    }

    protected void setOnline(boolean isOnline) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Captures the real network info once, before the first switch to offline replaces it with
        // null.
        if (online == null) online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(isOnline ? online : null);
    }

    protected static AlertDialog latestDialog() {
        // Returns null if no dialog was shown, and the cast fails if the latest dialog is not a
        // support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's title and message. */
    protected static String dialogText(AlertDialog dialog) {
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        // Gives "title|message", for example "Network Connection|Please check your Internet
        // connection". An empty or missing title leaves only the message.
        return (title == null || title.length() == 0 ? "" : title.getText() + "|") + message.getText();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the server handler and the tests can call sleep without
            // declaring InterruptedException.
            throw new RuntimeException(e);
        }
    }
}
