/*
 * Checks the VPN screen's account calls against the stub VPN backend, which records each request
 * and issued token in VpnEndpoints. toMain and toVpn walk the launcher to the VPN screen, and
 * loggedIn waits until its anonymous login has stored an access token; every test starts there.
 * SDK calls are then made directly, their single outcome is captured in Outcome, and until idles
 * the app until that outcome arrives. Tests change endpoint behaviour with StubServer.on, and
 * restoreBackend registers the normal endpoints again after each test, so one test's override
 * never reaches the next.
 */
package com.norvovex.proxyfreevpn.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;
import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.MainActivity;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.Splsh_activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.crypto.PreferenceStore;
import app.util.CredentialsEncoder;
import app.vpn.api.ApiCallback;
import app.vpn.api.region.HydraApiClient;
import app.vpn.api.region.VpnProtocol;
import app.vpn.callback.ResultCallback;
import app.vpn.session.VpnApiDelegate;
import stubserver.StubServer;
import stubserver.VpnEndpoints;

/** The VPN screen's account calls (login, countries, remaining traffic) against the stub VPN backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The preference key under which the access token for this carrier is stored.
     */
    static final String TOKEN_KEY = "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN.proxyfree_carrier";

    /** From the launcher to the main screen; afs_4 "0" makes its Start button open the VPN screen. */
    static MainActivity toMain() {
        AppRun.server();
        // AsyncTasks then run inline on the thread that executes them, instead of waiting on a
        // paused executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Splsh_activity splash = Robolectric.buildActivity(Splsh_activity.class).setup().get();
        // The permission is granted before the main screen opens, so it does not go off to ask for
        // it.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = AppRun.open(shadowOf(splash).getNextStartedActivity());
        // Written with commit, so the value is in place before Start is clicked.
        main.config.editor.putString("afs_4", "0").commit();
        return main;
    }

    static Main_vpn_act toVpn(MainActivity main) {
        main.findViewById(R.id.start).performClick();
        // The VPN screen must be started within 5 s of the click.
        Intent vpn = AppRun.nextStarted(main, 5000);
        assertNotNull("the VPN screen was not opened", vpn);
        return AppRun.open(vpn);
    }

    static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // Checked before each idle step, so a condition that never holds fails after about 5 s
            // with the given label.
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            AppRun.settle(50);
        }
    }

    static String token(PreferenceStore prefs) {
        // An empty string means no token is stored yet.
        return prefs.getString(TOKEN_KEY, "");
    }

    static Main_vpn_act loggedIn() {
        Main_vpn_act vpn = toVpn(toMain());
        until("login", () -> !token(PreferenceStore.getInstance(vpn)).isEmpty());
        return vpn;
    }

    static long requests(String path) {
        // Counts recorded requests whose path matches exactly, for example "/user/login".
        return VpnEndpoints.REQUESTS.stream().filter(r -> path.equals(r.get("path"))).count();
    }

    /** Collects the one outcome of an SDK call. */
    static class Outcome<T> implements ResultCallback<T> {
        T data;
        HydraException error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailure(HydraException e) {
            this.error = e;
        }

        /**
         * A success carrying null data does not count as done, so until would time out on one.
         */
        boolean done() {
            return data != null || error != null;
        }
    }

    @After
    public void restoreBackend() {
        // Undoes any StubServer.on override a test made.
        VpnEndpoints.register();
    }

    @Test
    public void theVpnScreenLogsInAnonymouslyAndAnotherStartLogsOutTheOldToken() {
        Main_vpn_act vpn = loggedIn();
        PreferenceStore prefs = PreferenceStore.getInstance(vpn);
        String token = token(prefs);
        Map<String, String> login = VpnEndpoints.TOKENS.get(token);
        assertNotNull("token not issued by the backend", login);
        // The token's login record shows the screen logged in anonymously, with this carrier and
        // the android device type.
        assertEquals("anonymous", login.get("auth_method"));
        assertEquals("proxyfree_carrier", login.get("carrier_id"));
        assertEquals("android", login.get("device_type"));
        // The device id sent is Base64 without padding; decoded, it is the carrier name, an
        // underscore and the stored device id.
        assertEquals("proxyfree_carrier_" + prefs.getString("pref_hydrasdk_device_id", ""),
                new String(Base64.decode(login.get("device_id"), Base64.NO_PADDING)));
        assertTrue(HydraSdk.credentialsStore.isLoggedIn());
        until("connect view", () -> vpn.tapToConnectView.getVisibility() == View.VISIBLE);

        // A second VPN screen logs in again, gets a different token, and the old one must no
        // longer be known to the backend.
        AppRun.open(new Intent(vpn, Main_vpn_act.class));
        until("second login", () -> !token(prefs).isEmpty() && !token(prefs).equals(token));
        assertNull("the old token was not logged out", VpnEndpoints.TOKENS.get(token));
        assertNotNull(VpnEndpoints.TOKENS.get(token(prefs)));
    }

    @Test
    public void theCountryRowListsTheServedCountriesWithFlagsAndAPickIsStored() {
        Main_vpn_act vpn = loggedIn();
        vpn.findViewById(R.id.select_country).performClick();
        AppRun.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.regions_recycler_view);
        until("countries", () -> list.getChildCount() > 0);
        // Four rows: an auto entry first, then the three served countries in the order checked
        // below.
        assertEquals(4, list.getChildCount());
        String[] titles = {"Auto Mode", "United States", "Germany", "Japan"};
        int[] flags = {R.drawable.flag_default, R.drawable.us, R.drawable.de, R.drawable.jp};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.region_title)).getText().toString());
            // Each flag is checked by the drawable resource it was created from.
            assertEquals(flags[i], shadowOf(((ImageView) row.findViewById(R.id.country_flag)).getDrawable()).getCreatedFromResId());
        }
        // Picking Japan closes the list and stores "jp" both in the screen's field and in its
        // selection preferences.
        list.getChildAt(3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("jp", vpn.selectedCountry);
        assertEquals("jp", vpn.selectionPrefs.prefs.getString("selected_country", ""));

        // From here the backend serves an empty country list.
        StubServer.on("/vpn.example/user/countries", (s, ex) -> s.json(ex, 200, "{\"result\":\"OK\",\"countries\":[]}"));
        vpn.findViewById(R.id.select_country).performClick();
        AppRun.settle(100);
        Dialog empty = ShadowDialog.getLatestDialog();
        // A new dialog opens, and an empty list makes it close by itself.
        assertNotSame(dialog, empty);
        until("an empty list closes the list", () -> !empty.isShowing());
    }

    @Test
    public void remainingTrafficIsFetchedUnlimitedCountsAndAFailureReachesTheScreen() {
        Main_vpn_act vpn = loggedIn();
        String token = token(PreferenceStore.getInstance(vpn));
        Outcome<RemainingTraffic> traffic = new Outcome<>();
        HydraSdk.credentialsStore.getRemainingTraffic(traffic);
        until("traffic", traffic::done);
        // The served limit and remaining amount are the same value.
        assertEquals(1073741824L, traffic.data.getTrafficLimit());
        assertEquals(1073741824L, traffic.data.getTrafficRemaining());
        // The traffic start matches the issue value the backend recorded for this token.
        assertEquals(VpnEndpoints.TOKENS.get(token).get("issued"), String.valueOf(traffic.data.getTrafficStart()));

        StubServer.on("/vpn.example/user/remainingTraffic", (s, ex) -> s.json(ex, 200, "{\"result\":\"UNLIMITED\"}"));
        Outcome<RemainingTraffic> unlimited = new Outcome<>();
        HydraSdk.credentialsStore.getRemainingTraffic(unlimited);
        until("unlimited", unlimited::done);
        // A result of UNLIMITED is reported as unlimited.
        assertTrue(unlimited.data.isUnlimited());

        StubServer.on("/vpn.example/user/remainingTraffic", (s, ex) -> s.json(ex, 500, "{\"result\":\"SERVER_ERROR\"}"));
        vpn.refreshTraffic();
        // A 500 reached through the screen's own refresh ends as this toast text.
        until("error toast", () -> "Other error. Check RequestException constants".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void retryRulesReLoginOn401RetryNetworkErrorsAfter246SecondsAndThenFail() {
        Main_vpn_act vpn = loggedIn();
        PreferenceStore prefs = PreferenceStore.getInstance(vpn);
        String token = token(prefs);
        // Removing the token makes the backend reject it; the SDK must log in once more and then
        // finish the call without error.
        VpnEndpoints.TOKENS.remove(token);
        long logins = requests("/user/login");
        Outcome<RemainingTraffic> relogin = new Outcome<>();
        HydraSdk.credentialsStore.getRemainingTraffic(relogin);
        until("traffic after re-login", relogin::done);
        assertNull(relogin.error);
        assertEquals(logins + 1, requests("/user/login"));
        assertEquals("anonymous", VpnEndpoints.TOKENS.get(token(prefs)).get("auth_method"));

        AtomicInteger attempts = new AtomicInteger();
        // The handler only counts the attempt and sends no JSON answer, which the SDK treats as a
        // network failure.
        StubServer.on("/vpn.example/user/remainingTraffic", (s, ex) -> attempts.incrementAndGet());
        Outcome<RemainingTraffic> offline = new Outcome<>();
        HydraSdk.credentialsStore.getRemainingTraffic(offline);
        Map<String, Integer> retries = ((VpnApiDelegate) HydraSdk.credentialsStore).service.retryCounts;
        // The retry delays grow with the failure count n. Traced for n = 2: after the second
        // failure the clock moves 3900 ms with no new attempt, and the next 100 ms brings one, so
        // retries come at 2, 4 and 6 s.
        for (int retry = 1; retry <= 3; retry++) {
            int n = retry;
            // retryCounts holds n once the n-th failure has been counted.
            until("failure " + n, () -> retries.containsValue(n));
            AppRun.settle(100);
            int before = attempts.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(n * 2000 - 100));
            AppRun.settle(200);
            assertEquals("retried before " + n * 2 + " s", before, attempts.get());
            assertFalse(offline.done());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            until("retry after " + n * 2 + " s", () -> attempts.get() > before);
        }
        // After the third retry also fails, the call ends with a NetworkRelatedException.
        until("network error", offline::done);
        assertTrue(offline.error instanceof NetworkRelatedException);

        StubServer.on("/vpn.example/user/remainingTraffic", (s, ex) -> s.json(ex, 401, "{\"result\":\"USER_SUSPENDED\"}"));
        Outcome<RemainingTraffic> suspended = new Outcome<>();
        HydraSdk.credentialsStore.getRemainingTraffic(suspended);
        until("suspended", suspended::done);
        assertEquals("USER_SUSPENDED", ((ApiHydraException) suspended.error).getContent());
        // A 401 whose result is USER_SUSPENDED is passed to the caller as is, with no new login,
        // unlike the rejected token above.
        assertEquals(logins + 1, requests("/user/login"));

        VpnEndpoints.register();
        Outcome<Object> countries = new Outcome<>();
        // With the normal endpoints back, the countries call must send the asked protocol as type
        // "openvpn-tcp".
        HydraSdk.credentialsStore.getCountries(VpnProtocol.OPENVPN_TCP, (ResultCallback) countries);
        until("countries", countries::done);
        Map<String, String> asked = VpnEndpoints.REQUESTS.get(VpnEndpoints.REQUESTS.size() - 1);
        assertEquals("/user/countries", asked.get("path"));
        assertEquals("the protocol asked for is not sent", "openvpn-tcp", asked.get("type"));
    }

    @Test
    public void providedCredentialsAreCachedForTheAskedCountryAndAFailedAskClearsThem() {
        Main_vpn_act vpn = loggedIn();
        HydraApiClient client = (HydraApiClient) HydraSdk.credentialsStore.getApiClient();
        Outcome<Credentials> provided = new Outcome<>();
        client.requestCredentials("de", VpnProtocol.HYDRA_TCP, null, api(provided));
        until("credentials", provided::done);
        assertEquals("de", provided.data.getCountry());
        // The server address is on the local host, where the stub server listens.
        assertTrue(provided.data.getServers().get(0).getAddress().startsWith("127.0.0.1:"));
        assertEquals(provided.data.getPassword(), HydraSdk.credentialsStore.getCredentials().getPassword());
        // The provided credentials are kept in the store, and the asked country is saved under the
        // carrier's key.
        assertEquals("de", PreferenceStore.getInstance(vpn).getString("com.anchorfree.hydrasdk.credentials.REQ_COUNTRY.proxyfree_carrier", ""));

        Outcome<Credentials> unknown = new Outcome<>();
        client.requestCredentials("zz", VpnProtocol.HYDRA_TCP, null, api(unknown));
        until("no credentials", unknown::done);
        assertEquals("SERVER_UNAVAILABLE", ((ApiHydraException) unknown.error).getContent());
        // A failed request for an unknown country clears the credentials kept before.
        assertNull(HydraSdk.credentialsStore.getCredentials());
    }

    /**
     * Adapts the API client's callback to an Outcome; the request argument is dropped, and
     * failures are converted with CredentialsEncoder so Outcome sees a HydraException.
     */
    static <T> ApiCallback<T> api(Outcome<T> outcome) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(ApiRequest request, T data) {
                outcome.onSuccess(data);
            }

            @Override
            public void onFailure(ApiException e) {
                outcome.onFailure(CredentialsEncoder.toHydraException(e));
            }
        };
    }
}
