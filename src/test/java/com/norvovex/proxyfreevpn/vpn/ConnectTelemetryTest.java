/*
 * Drives a login, connect and disconnect through the VPN screen while the device reports itself
 * offline. It checks that the SDK's auth and connection events collect in the UCR content provider
 * without reaching the stub collector, then brings the network up and waits for the store to drain
 * into TelemetryEndpoints. The static helpers are shared: bind routes a service bind to a
 * hand-built instance, setNetwork swaps the legacy active NetworkInfo, and rows reads the
 * provider's action column. Both services are bound before the screens that use them are opened.
 */
package com.norvovex.proxyfreevpn.vpn;

import static com.norvovex.proxyfreevpn.vpn.AccountTest.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.northghost.ucr.UCRContentProvider;
import com.northghost.ucr.UCRService;
import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.crypto.PreferenceStore;
import app.sink.TelemetryEventFilter;
import stubserver.TelemetryEndpoints;

/** The SDK's login and connection events from the app's own screens are stored, and reported once the network is up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectTest.TunBuilder.class)
public class ConnectTelemetryTest {

    @Test
    public void loginAndConnectionEventsAreStoredThenReachTheCollectorAndLeaveTheStore() {
        // The list is static, so without this, events from an earlier test in the same JVM would
        // break the later isEmpty assertion.
        TelemetryEndpoints.received.clear();
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Bound before the main screen opens, so the app's bind to the UCR service reaches this
        // instance, whose registrations are read later.
        UCRService ucr = bind(app, UCRService.class);
        MainActivity main = AccountTest.toMain();
        // The host's part: the device's network has a DNS server, and is (for its legacy state) offline.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        LinkProperties link = new LinkProperties();
        link.setDnsServers(Collections.singletonList(InetAddress.getLoopbackAddress()));
        shadowOf(network).setLinkProperties(network.getActiveNetwork(), link);
        // Offline from the start, so nothing can be uploaded before the assertion that the
        // collector received nothing.
        setNetwork(network, NetworkInfo.State.DISCONNECTED);
        AFVpnService service = bind(app, AFVpnService.class);
        Main_vpn_act vpn = AccountTest.toVpn(main);
        until("login", () -> !AccountTest.token(PreferenceStore.getInstance(vpn)).isEmpty());

        // Row 2 of the country list, which ConnectTest shows to be Germany.
        ConnectTest.pick(vpn, 2);
        vpn.connectButton.performClick();
        ConnectTest.grantPermission(vpn);
        until("connected", () -> service.vpnState == VPNState.CONNECTED);
        vpn.connectButton.performClick();
        until("idle", () -> service.vpnState == VPNState.IDLE);
        // containsAll rather than equals, so other stored actions do not fail the wait.
        until("stored", () -> rows(app).containsAll(Arrays.asList("sdk_auth", "connection_start", "connection_end")));
        assertTrue(TelemetryEndpoints.received.isEmpty());

        // Waits for a registration whose first sink is a TelemetryEventFilter with a report URL
        // before the network comes up, so the test does not depend on which happens first.
        until("configured", () -> !ucr.registrations.isEmpty()
                && ((TelemetryEventFilter) ucr.registrations.get(0).sinks.get(0)).reportUrl != null);
        setNetwork(network, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An empty store means the rows were sent and removed; the joined bodies must then hold
        // each event as a JSON "event" field.
        until("sent", () -> rows(app).isEmpty());
        String body = String.join("", TelemetryEndpoints.received);
        for (String event : new String[]{"sdk_auth", "connection_start", "connection_end"}) {
            assertTrue(body, body.contains("\"event\":\"" + event + "\""));
        }
    }

    /**
     * The DetailedState is picked by the State's own name, so DISCONNECTED maps to
     * DetailedState.DISCONNECTED; the network is mobile, subtype 0, available.
     */
    static void setNetwork(ConnectivityManager network, NetworkInfo.State state) {
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_MOBILE, 0, true, state));
    }

    /** The host's part: a bind to the app's own service reaches this instance. */
    static <T extends android.app.Service> T bind(Application app, Class<T> type) {
        // setupService runs the service's creation; its onBind binder is registered for an intent
        // naming the class, so a bindService naming that class gets this instance.
        T service = Robolectric.setupService(type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setClassName(app, type.getName()),
                new ComponentName(app, type), service.onBind(new Intent()));
        return service;
    }

    static List<String> rows(Application app) {
        List<String> actions = new ArrayList<>();
        // Only the action column is read, and try-with-resources closes the cursor; an empty store
        // gives an empty list.
        try (Cursor c = app.getContentResolver().query(UCRContentProvider.getContentUri(app), new String[]{"action"}, null, null, null)) {
            while (c.moveToNext()) {
                actions.add(c.getString(0));
            }
        }
        return actions;
    }
}
