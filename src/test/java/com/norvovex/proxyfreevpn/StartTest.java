/*
 * Robolectric tests of the Splsh_activity launcher. In each test, serve picks what the StubServer
 * answers to the app-detail request, launch starts the splash, advance moves the main-looper
 * clock, and assertOpened checks which screen came next. serve changes a JVM-wide system property,
 * so restore puts the default path back after every test. Tests that set the static
 * MobileAds.loadError or showError clear them in finally for the same reason. Because launch runs
 * AsyncTask work on the calling thread, the request and its storing finish during setup; only the
 * ad timers depend on advance.
 */
package com.norvovex.proxyfreevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.ads.PrefsStore;
import stubserver.StubServer;

/** The splash: it fetches the app's configuration, stores it, shows the splash ad chosen by is_full, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Makes the app-detail service answer with the data file, the given keys changed, and the given HTTP code. */
    static void serve(int code, String... keyValues) throws Exception {
        // Reads the data file for the default app-detail answer, rewrites the given keys, and
        // serves the result from a separate path, so the data file itself is never changed.
        StubServer server = AppRun.server();
        String json = new String(server.file("/api.example/app_detail/com.norvovex.proxyfreevpn.json"), StandardCharsets.UTF_8);
        // keyValues holds key/value pairs, so the loop steps by 2. An odd count fails with
        // ArrayIndexOutOfBoundsException at keyValues[i + 1]. The pattern only matches a string
        // value written as "key": "value" with one space after the colon. An absent key, or a
        // non-string value, leaves the JSON unchanged without any error. For example, serve(200,
        // "is_full", "0") turns "is_full": "anything" into "is_full": "0". replaceAll reads $ and
        // \ in the replacement specially, so values must not contain them.
        for (int i = 0; i < keyValues.length; i += 2) {
            json = json.replaceAll("\"" + keyValues[i] + "\": \"[^\"]*\"", "\"" + keyValues[i] + "\": \"" + keyValues[i + 1] + "\"");
        }
        // The lambda can capture only an effectively final variable, and json is reassigned in the
        // loop, so the final text is copied into body.
        String body = json;
        // Every request to this path gets the same code and body, so a 500 is returned with a
        // normal-looking JSON body.
        StubServer.on("/variant.example/projects/ad_king/api/app_detail.php", (s, ex) -> s.json(ex, code, body));
        // Redirects the app's API base from the default path to the variant path registered just
        // above.
        System.setProperty("stub.api.example", server.base() + "/variant.example");
    }

    @After
    public void restore() {
        // Runs after every test, including the ones that never call serve, so a redirect cannot
        // leak into the next test.
        System.setProperty("stub.api.example", AppRun.server().base() + "/api.example");
    }

    /** Starts the launcher; its background work runs inline, so only the ads' timers need the clock moved. */
    static ActivityController<Splsh_activity> launch() {
        // The server is obtained only for its side effect, before the activity is built; the
        // return value is ignored.
        AppRun.server();
        // Makes every AsyncTask background step run on the calling thread, so network and parsing
        // work is finished by the time setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() drives the activity through create, start, resume and visible in one call.
        return Robolectric.buildActivity(Splsh_activity.class).setup();
    }

    static Splsh_activity splash() {
        return launch().get();
    }

    static void advance(long ms) {
        // Runs every main-looper task due within the next ms milliseconds of simulated time; tasks
        // due later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each check consumes one start
        // and a later call sees the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void postsThePackageStoresTheAnswerAndOpensMain() {
        // With the unchanged data file, main is already requested when setup returns, without
        // moving the clock.
        Splsh_activity splash = splash();
        assertOpened(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        PrefsStore prefs = new PrefsStore(splash);
        // app_id is read through the raw prefs field; the following values go through PrefsStore's
        // typed getters.
        assertEquals("0", prefs.prefs.getString("app_id", null));
        assertEquals("1", prefs.getAppMode());
        assertEquals(3, prefs.getClickCount());
        assertTrue(prefs.prefs.getString("myvideo", "").contains("video1.mp4"));
        assertTrue(prefs.prefs.getString("data", "").contains("Sample Notes"));
        assertEquals(2, prefs.getAdList("qfull").size());
        // qnative is read from the default shared preferences, not through PrefsStore.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getString("qnative", "").contains("native1.png"));
    }

    @Test
    public void offlineTellsToCheckTheConnectionAndStays() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splsh_activity splash = splash();
        // 10000 ms is longer than any splash ad wait in these tests, so a late start of main would
        // show up here.
        advance(10000);
        assertEquals("Please Check Your Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void serverErrorSaysSomethingWrongAndStays() throws Exception {
        serve(500);
        Splsh_activity splash = splash();
        advance(10000);
        assertEquals("Something Wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A failed request stores nothing: app_id falls back to the "" default rather than holding
        // a value.
        assertEquals("", new PrefsStore(splash).prefs.getString("app_id", ""));
    }

    @Test
    public void isFull0ShowsTheInterstitialAfterTheWaitThenMainOnFirstAndLaterStarts() throws Exception {
        serve(200, "is_full", "0");
        // The app is started twice with the same answer. ad_type is empty on a fresh start and "0"
        // once the earlier launch has stored the answer. Both launches must behave the same.
        for (int start = 0; start < 2; start++) {
            Splsh_activity splash = splash();
            assertEquals(start == 0 ? "" : "0", splash.ad_type);
            assertNotNull("the interstitial did not load", splash.mInterstitialAd);
            // With 5900 ms nothing has opened; with 200 ms more (6100 in total) the ad has shown
            // and main opened. So the wait ends between 5900 and 6100 ms. mInterstitialAd being
            // null marks the ad as shown.
            advance(5900);
            assertNull(shadowOf(splash).getNextStartedActivity());
            advance(200);
            assertNull("the interstitial was not shown", splash.mInterstitialAd);
            assertOpened(splash, MainActivity.class);
        }
    }

    @Test
    public void isFull0WithDisplayType0ShowsTheHouseAdUntilClosed() throws Exception {
        serve(200, "is_full", "0", "display_ad_type", "0");
        Splsh_activity splash = splash();
        // Display type "0" replaces the network ad with the in-app house-ad dialog after the same
        // 6000 ms wait.
        advance(6000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        View close = ad.findViewById(R.id.close_btn);
        assertEquals(View.GONE, close.getVisibility());
        View count = ad.findViewById(R.id.txt_num);
        assertEquals(View.VISIBLE, count.getVisibility());
        // Gives the qfull image time to load into the dialog before its drawable is checked.
        AppRun.settle(1000);
        assertNotNull("no qfull image", ((ImageView) ad.findViewById(R.id.gbgull)).getDrawable());
        // After the 5000 ms countdown, the count hides and the close button appears. Main still
        // waits for the close click.
        advance(5000);
        assertEquals(View.GONE, count.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(ad.isShowing());
        assertOpened(splash, MainActivity.class);
    }

    @Test
    public void isFull2ShowsTheAppOpenAdThenMainWithoutTheFallbackWait() throws Exception {
        serve(200, "is_full", "2");
        Splsh_activity splash = splash();
        // With is_full "2", the app-open ad is shown and dismissed during setup. appOpenAd is
        // cleared and the static isAdShowing is back to false. Main opens with no clock advance.
        assertTrue("the app-open ad was not tried", splash.showAttempted);
        assertNull("the app-open ad was not shown", splash.appOpenAd);
        assertFalse(Splsh_activity.isAdShowing);
        assertOpened(splash, MainActivity.class);
    }

    @Test
    public void failedSplashAdsStillOpenMainAfterTheirWait() throws Exception {
        // A load error makes both splash ad types fail. The finally block resets the static so
        // other tests load ads normally.
        MobileAds.loadError = new LoadAdError(3, "No fill.", MobileAds.ERROR_DOMAIN);
        try {
            serve(200, "is_full", "0");
            Splsh_activity splash = splash();
            // A failed interstitial still holds main until the same 5900–6100 ms window.
            advance(5900);
            assertNull(shadowOf(splash).getNextStartedActivity());
            advance(200);
            assertOpened(splash, MainActivity.class);

            serve(200, "is_full", "2");
            // Clears the stored answer so the second launch starts like a fresh install rather
            // than from the first launch's settings.
            new PrefsStore(splash).editor.clear().commit();
            splash = splash();
            // A failed app-open ad waits longer than the interstitial: nothing at 8900 ms, main by
            // 9100 ms.
            advance(8900);
            assertNull(shadowOf(splash).getNextStartedActivity());
            advance(200);
            assertOpened(splash, MainActivity.class);
        } finally {
            MobileAds.loadError = null;
        }
    }

    @Test
    public void anAppOpenAdThatFailsToShowStillOpensMain() throws Exception {
        // Here loading succeeds but showing fails, so the show callback's failure path has to
        // continue to main.
        MobileAds.showError = new AdError(0, "The ad could not be shown.", MobileAds.ERROR_DOMAIN);
        try {
            serve(200, "is_full", "2");
            Splsh_activity splash = splash();
            advance(10000);
            assertTrue("the app-open ad was not tried", splash.showAttempted);
            assertOpened(splash, MainActivity.class);
        } finally {
            MobileAds.showError = null;
        }
    }
}
