/*
 * Covers how the VPN reacts to the device's network: a remotely fetched rule file stopping or
 * starting it by Wi-Fi network, location pings kept in the preference store, and the service
 * pausing, reconnecting or staying stopped as networks come and go. Each test reuses ConnectTest's
 * setup through one instance, whose service field it watches. Network changes are simulated by
 * setting the shadow ConnectivityManager's active NetworkInfo, broadcasting CONNECTIVITY_ACTION
 * and advancing the main looper. Ping state is read from the LocationCache held by the SDK's
 * VpnStateHandler listener and from the preference store's content provider.
 */
package com.norvovex.proxyfreevpn.vpn;

import static com.norvovex.proxyfreevpn.vpn.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.StartVPNServiceShadowActivity;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.norvovex.proxyfreevpn.AppRun;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.crypto.PreferenceStore;
import app.network.observer.ConnectionObserver;
import app.util.CredentialsEncoder;
import app.vpn.api.PingMode;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.VpnEventListener;
import app.vpn.session.LocationCache;
import app.vpn.session.LocationPingTask;
import app.vpn.session.VpnStateHandler;
import stubserver.NetworkEndpoints;

/** The VPN on the network: auto-connect rules and their files, location pings, the network monitor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectTest.TunBuilder.class)
public class NetworkTest {
    /**
     * JUnit makes a new test object for each method, so each test gets a fresh ConnectTest and
     * service.
     */
    final ConnectTest connect = new ConnectTest();

    static PreferenceStore prefs() {
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The host's part: the device joins a Wi-Fi network, and the system broadcasts the change. */
    static void joinWifi(String ssid, boolean open) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiConfiguration config = new WifiConfiguration();
        // The stored configuration and the broadcast's extra info carry the SSID in quotes, while
        // the WifiInfo gets it bare.
        config.SSID = "\"" + ssid + "\"";
        // An open network has no key management, while the secured one uses WPA_PSK.
        config.allowedKeyManagement.set(open ? WifiConfiguration.KeyMgmt.NONE : WifiConfiguration.KeyMgmt.WPA_PSK);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Uses the id that addNetwork returns, so the connection info points at the stored
        // configuration.
        shadowOf(info).setNetworkId(wifi.addNetwork(config));
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        shadowOf(network).setExtraInfo(config.SSID);
        broadcast(network);
    }

    static void broadcast(NetworkInfo network) {
        Application app = RuntimeEnvironment.getApplication();
        // A null network stands for being offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advances the main looper by 1.1 s, so main-thread work posted up to that long after the
        // broadcast has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static long lastPing(String location, Credentials credentials) {
        LocationCache cache = locationCache();
        // The key combines the location with the encoded credentials; 0 means no ping was
        // recorded.
        return cache.storage.getLong(cache.keyFor(location, CredentialsEncoder.encode(credentials)), 0L);
    }

    static LocationCache locationCache() {
        // Finds the cache on the VpnStateHandler among the SDK's listeners, and fails the test if
        // the SDK's init registered none.
        for (VpnEventListener listener : HydraSdk.vpnListeners) {
            if (listener instanceof VpnStateHandler) {
                return ((VpnStateHandler) listener).cache;
            }
        }
        throw new AssertionError("the SDK's init set up no location pings");
    }

    static int pingsRecorded() {
        PreferenceStore store = prefs();
        // Counts the preference rows whose keys start with pref:location:ping:.
        try (Cursor cursor = store.getContentResolver().query(store.contentUri, null, "_key like ?",
                new String[]{"pref:location:ping:%"}, null)) {
            return cursor.getCount();
        }
    }

    /** Connected from the VPN screen. */
    Main_vpn_act connected() {
        Main_vpn_act vpn = connect.toVpn();
        vpn.connectButton.performClick();
        ConnectTest.grantPermission(vpn);
        until("connected", () -> connect.service.vpnState == VPNState.CONNECTED);
        return vpn;
    }

    @Test
    public void rulesFileStopsTheVpnOnATrustedNetworkAndStartsItOnAnUntrustedOne() {
        connected();
        // First waits for the remote configuration naming the rules, then for the stored path of
        // the downloaded rule file.
        until("configuration fetched and kept", () -> prefs().getString("pref:remote:config:proxyfree_carrier", "").contains("home-trusted-cafe-untrusted"));
        until("rule file downloaded", () -> !prefs().getString("pref:remote:file:path:cnl:proxyfree_carrier", "").isEmpty());

        // The secured HomeNet must stop the VPN, and the open CafeFree must start it again.
        joinWifi("HomeNet", false);
        until("stopped on the trusted network", () -> connect.service.vpnState == VPNState.IDLE);
        joinWifi("CafeFree", true);
        until("started on the untrusted open network", () -> connect.service.vpnState == VPNState.CONNECTED);
    }

    @Test
    public void aFailedRuleFileDownloadKeepsNoFile() {
        String files = System.getProperty("stub.internal.storage.example");
        // Points the stub's file root at a directory that is not served, so the download fails
        // with 404; the finally block restores it for later tests.
        System.setProperty("stub.internal.storage.example", files + "/not-served");
        try {
            connected();
            until("download error recorded", () -> prefs().getString("pref:remote:file:error:cnl:proxyfree_carrier", "").contains("404"));
            assertEquals("", prefs().getString("pref:remote:file:path:cnl:proxyfree_carrier", ""));
        } finally {
            System.setProperty("stub.internal.storage.example", files);
        }
    }

    @Test
    public void connectingPingsTheLocationsServersOnceADay() {
        connected();
        // One connect records exactly one ping row.
        until("ping recorded", () -> pingsRecorded() == 1);
    }

    /** The host's part: the device loses its network, then the service has paused the VPN. */
    NetworkInfo lostNetwork() {
        // Kept before going offline, so the same network can be restored later.
        NetworkInfo network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        broadcast(null);
        // Paused means state PAUSED and the tunnel's descriptor released.
        until("paused", () -> connect.service.vpnState == VPNState.PAUSED && connect.service.tunDescriptor == null);
        return network;
    }

    @Test
    public void aLostNetworkPausesTheVpnAndARegainedOneReconnectsWithTheSavedArguments() {
        connected();
        // The location saved with the start must be the one reused by the reconnect.
        String location = connect.service.loadStartArguments().location;
        NetworkInfo network = lostNetwork();
        ShadowNotificationManager notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        until("paused notification", () -> notifications.getNotification(3333) != null
                && "VPN paused".equals(shadowOf(notifications.getNotification(3333)).getContentText()));
        broadcast(network);
        until("reconnected", () -> connect.service.vpnState == VPNState.CONNECTED && connect.service.tunDescriptor != null);
        assertEquals(location, connect.service.loadStartArguments().location);
    }

    @Test
    public void aRevokeStopsThePausedVpnWithItsReasonAndARegainedNetworkDoesNotReconnectIt() {
        connected();
        List<HydraException> errors = new ArrayList<>();
        // Added after the connect, this listener collects the errors the SDK reports to its
        // listeners.
        HydraSdk.vpnListeners.add(new VpnEventListener() {
            @Override
            public void vpnStateChanged(VPNState state) {
            }

            @Override
            public void vpnError(HydraException e) {
                errors.add(e);
            }
        });
        NetworkInfo network = lostNetwork();
        // The revoke arrives while the VPN is paused.
        connect.service.onRevoke();
        until("revoked", () -> connect.service.vpnState == VPNState.IDLE && !errors.isEmpty());
        assertEquals(VPNException.VPN_PERMISSION_REVOKED, ((VPNException) errors.get(0)).getCode());
        broadcast(network);
        // After the network returns and work has had time to run, the revoked VPN must still be
        // IDLE.
        AppRun.settle(500);
        assertEquals(VPNState.IDLE, connect.service.vpnState);
    }

    @Test
    public void anErrorOfTheConnectedTunnelReconnectsIt() {
        connected();
        String location = connect.service.loadStartArguments().location;
        // what the tunnel reports when its connection is lost
        connect.service.vpnError(new VPNException(181, "connection lost"));
        // reconnectCount 1 means exactly one reconnect attempt brought the VPN back.
        until("reconnected", () -> connect.service.reconnectManager.reconnectCount == 1 && connect.service.vpnState == VPNState.CONNECTED);
        assertEquals(location, connect.service.loadStartArguments().location);
    }

    @Test
    public void alwaysOnStartsTheVpnWithTheLastStartArguments() {
        Main_vpn_act vpn = connected();
        String location = connect.service.loadStartArguments().location;
        vpn.connectButton.performClick();
        until("idle", () -> connect.service.vpnState == VPNState.IDLE);
        // The always-on start gets no arguments, so the location must come from the last saved
        // start.
        connect.service.binder.startAlwaysOn();
        until("started again", () -> connect.service.vpnState == VPNState.CONNECTED && connect.service.tunDescriptor != null);
        assertEquals(location, connect.service.loadStartArguments().location);
    }

    @Test
    public void aStopWhileTheConsentIsAskedClosesTheConsentScreen() {
        Main_vpn_act vpn = connect.toVpn();
        vpn.connectButton.performClick();
        Intent ask = AppRun.nextStarted(vpn, 5000);
        // The consent activity is started but never answered, which keeps the service in
        // CONNECTING_PERMISSIONS.
        Robolectric.buildActivity(StartVPNServiceShadowActivity.class, ask).setup();
        until("asking", () -> connect.service.vpnState == VPNState.CONNECTING_PERMISSIONS);
        HydraSdk.stopVpn("m_ui", CompletionCallback.EMPTY);
        until("idle", () -> connect.service.vpnState == VPNState.IDLE);
        // The stop starts the consent activity again, this time with extra:stop set.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartVPNServiceShadowActivity.class.getName(), stop.getComponent().getClassName());
        assertTrue(stop.getBooleanExtra("extra:stop", false));
    }

    @Test
    public void pingFetchesThePublicAddressOnlyWhenTheCredentialsLackItAndCachesIt() {
        connect.toVpn();
        // The credentials hold only a server address.
        Credentials credentials = new Gson().fromJson("{\"servers\":[{\"address\":\"127.0.0.1:1\"}]}", Credentials.class);
        // Counts the stub's address lookups before the pings.
        int before = NetworkEndpoints.lookups.get();
        new LocationPingTask(locationCache(), "", PingMode.DEFAULT, credentials, "us").run();
        until("ping recorded", () -> lastPing("us", credentials) > 0);
        // The looked-up public address is cached under utils_cache_remote_ip.
        assertEquals("127.0.0.1", prefs().getString("utils_cache_remote_ip", ""));
        new LocationPingTask(locationCache(), "", PingMode.DEFAULT, credentials, "fr").run();
        until("second ping recorded", () -> lastPing("fr", credentials) > 0);
        // The second ping reuses the cached address, so the lookups grew by exactly one.
        assertEquals(before + 1, NetworkEndpoints.lookups.get());
    }

    @Test
    public void monitorReportsAnOfflineNetworkOnce() {
        List<Boolean> changes = new ArrayList<>();
        // Every network state that the observer reports is added to changes.
        new ConnectionObserver(RuntimeEnvironment.getApplication(), false, changes::add).startMonitoring();
        broadcast(null);
        // Two offline broadcasts in a row must report a single change, whose false value means
        // offline.
        broadcast(null);
        assertEquals(1, changes.size());
        assertTrue(!changes.get(0));
    }
}
