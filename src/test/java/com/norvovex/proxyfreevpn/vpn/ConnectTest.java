/*
 * Exercises the VPN screen end to end against stub endpoints. toVpn logs in and routes the app's
 * bind to a fresh AFVpnService, pick opens the country dialog and taps a row, and grantPermission
 * plays the system's consent; the tests then watch both the screen's and the service's vpnState.
 * TunBuilder stands in for the platform's VpnService.Builder: it records the tunnel's settings in
 * call order in a static list, and establish returns one end of a pipe instead of a tun device.
 * Results are polled with until rather than asserted straight after a click, and lastProvide reads
 * the stub server's recorded requests to see which country was asked for.
 */
package com.norvovex.proxyfreevpn.vpn;

import static com.norvovex.proxyfreevpn.vpn.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.hdr.AFHydra;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.exceptions.WrongStateException;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.StartVPNServiceShadowActivity;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.MainActivity;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.videodownloader.Video_downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.PreferenceStore;
import stubserver.VpnEndpoints;

/** The VPN screen connects, shows the country and traffic, switches country and disconnects, through the app's own VPN service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectTest.TunBuilder.class)
public class ConnectTest {
    /**
     * Set by toVpn; other test classes reach the service through a ConnectTest instance.
     */
    AFVpnService service;

    /**
     * The host's part: the phone's VPN builder (Robolectric's cannot parse addresses) records the tunnel's settings,
     * and the tun device it establishes is one end of a pipe.
     */
    @Implements(VpnService.Builder.class)
    public static class TunBuilder {
        /**
         * Static because each builder gets its own shadow; it is cleared in toVpn so the
         * exact-order assertion sees one connect's settings only.
         */
        static final List<String> settings = new CopyOnWriteArrayList<>();
        @RealObject
        VpnService.Builder builder;

        /**
         * Each setter records its arguments and returns the real builder, so the SDK's chained
         * calls keep working.
         */
        @Implementation
        protected VpnService.Builder setMtu(int mtu) {
            settings.add("mtu " + mtu);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefix) {
            settings.add("address " + address + "/" + prefix);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefix) {
            settings.add("route " + address + "/" + prefix);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            settings.add("dns " + address);
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            // The write end is closed at once, so a read on the returned read end sees end of
            // stream instead of blocking.
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            pipe[1].close();
            return pipe[0];
        }
    }

    /** To the VPN screen, logged in; the host's part: the device's network has a DNS server, and a bind to the app's VPN service reaches this instance. */
    Main_vpn_act toVpn() {
        TunBuilder.settings.clear();
        MainActivity main = AccountTest.toMain();
        Application app = main.getApplication();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        LinkProperties link = new LinkProperties();
        link.setDnsServers(Collections.singletonList(InetAddress.getLoopbackAddress()));
        shadowOf(network).setLinkProperties(network.getActiveNetwork(), link);
        service = Robolectric.setupService(AFVpnService.class);
        // The same bind routing as ConnectTelemetryTest.bind: a bindService naming AFVpnService
        // receives this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName(app, AFVpnService.class.getName()),
                new ComponentName(app, AFVpnService.class), service.onBind(new Intent()));
        Main_vpn_act vpn = AccountTest.toVpn(main);
        // Returns only once the login has stored a token, so callers can connect right away.
        until("login", () -> !AccountTest.token(PreferenceStore.getInstance(vpn)).isEmpty());
        return vpn;
    }

    static void pick(Main_vpn_act vpn, int row) {
        vpn.findViewById(R.id.select_country).performClick();
        // Lets the dialog open before the latest dialog is fetched.
        AppRun.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.regions_recycler_view);
        // The rows are filled in after the country list loads; clicking before that would hit a
        // missing child.
        until("countries", () -> list.getChildCount() > 0);
        list.getChildAt(row).performClick();
    }

    /** The host's part: the system's VPN consent dialog, which the user accepts; after that the app is prepared. */
    static void grantPermission(Main_vpn_act vpn) {
        // The first activity the screen starts must be the SDK's consent activity; anything else
        // started first fails the assertion.
        Intent ask = AppRun.nextStarted(vpn, 5000);
        assertEquals(StartVPNServiceShadowActivity.class.getName(), ask.getComponent().getClassName());
        StartVPNServiceShadowActivity shadow = Robolectric.buildActivity(StartVPNServiceShadowActivity.class, ask).setup().get();
        // The shadow activity's own next started activity is the system's prompt, and answering it
        // with RESULT_OK stands for the user accepting.
        shadowOf(shadow).receiveResult(shadowOf(shadow).getNextStartedActivity(), Activity.RESULT_OK, null);
        // With a null prepare result, later VpnService.prepare calls report the app as already
        // prepared, so a reconnect does not ask again.
        ShadowVpnService.setPrepareResult(null);
    }

    /**
     * Compares drawables by the resource id they were created from, since the ImageView itself
     * does not report it.
     */
    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectShowsTheCountryTrafficAndTheDownloaderAndTheButtonDisconnects() {
        Main_vpn_act vpn = toVpn();
        pick(vpn, 2);
        vpn.connectButton.performClick();
        grantPermission(vpn);
        // Both the screen's and the service's state must reach CONNECTED.
        until("connected", () -> vpn.vpnState == VPNState.CONNECTED && service.vpnState == VPNState.CONNECTED);
        // The last provide request asked for Germany's code, matching row 2.
        assertEquals("de", lastProvide().get("country"));
        // The exact order in which the builder was called, with the DNS server recorded twice.
        assertEquals(Arrays.asList("mtu 1500", "dns 127.0.0.1", "dns 127.0.0.1", "route 0.0.0.0/0", "address 10.254.0.1/30"), TunBuilder.settings);
        assertNotNull(service.tunDescriptor);
        // Polled rather than asserted, because the views change after the state does.
        until("connected look", () -> vpn.connectButton.isEnabled() && vpn.mainLayout.getVisibility() == View.GONE
                && "Germany".equals(vpn.flagNameView.getText().toString()));
        assertEquals(R.drawable.on, image(vpn.connectButton));
        assertEquals(View.VISIBLE, vpn.tapToConnectView.getVisibility());
        assertNull(vpn.connectButton.getBackground());
        assertEquals(R.drawable.de, image(vpn.flagImage));
        // Connecting also starts Video_downloader.
        assertEquals(Video_downloader.class.getName(), AppRun.nextStarted(vpn, 2000).getComponent().getClassName());
        ShadowNotificationManager notifications = shadowOf(vpn.getSystemService(NotificationManager.class));
        // The notification under id 3333 must appear, with the app's name as title, an immutable
        // content intent and the extra that marks it as coming from the notification.
        until("notification", () -> notifications.getNotification(3333) != null);
        Notification connected = notifications.getNotification(3333);
        assertEquals(vpn.getString(R.string.app_name), shadowOf(connected).getContentTitle());
        assertEquals("VPN connected", shadowOf(connected).getContentText());
        assertTrue(shadowOf(connected.contentIntent).isImmutable());
        assertTrue(shadowOf(connected.contentIntent).getSavedIntent().getBooleanExtra("sdk:extra_from_notification", false));

        // 1500 bytes down and 700 up must appear as "1.5 kB" and "700 B" on both stat lines, each
        // line naming the other direction in brackets.
        AFHydra.countTraffic(1500, 700);
        until("traffic", () -> "Downloaded: 1.5 kB (uploaded: 700 B)".equals(vpn.downloadStatsView.getText().toString()));
        assertEquals("Uploaded: 700 B (downloaded: 1.5 kB)", vpn.uploadStatsView.getText().toString());
        // Counts the remaining-traffic requests, then advances the main looper by 10 s; a higher
        // count afterwards shows the poll runs on that period.
        long polls = AccountTest.requests("/user/remainingTraffic");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        until("the 10 s poll", () -> AccountTest.requests("/user/remainingTraffic") > polls);

        // A click on the connected button disconnects.
        vpn.connectButton.performClick();
        until("idle", () -> vpn.vpnState == VPNState.IDLE && service.vpnState == VPNState.IDLE);
        until("idle look", () -> image(vpn.connectButton) == R.drawable.off && vpn.mainLayout.getVisibility() == View.VISIBLE);
        // Stopping releases the tunnel's descriptor, shows a toast and removes notification 3333.
        assertNull(service.tunDescriptor);
        assertEquals("VPN Disconnected", ShadowToast.getTextOfLatestToast());
        until("no notification", () -> notifications.getNotification(3333) == null);
    }

    @Test
    public void aPickWhileConnectedReconnectsInTheNewCountry() {
        Main_vpn_act vpn = toVpn();
        pick(vpn, 2);
        vpn.connectButton.performClick();
        grantPermission(vpn);
        until("connected", () -> vpn.vpnState == VPNState.CONNECTED && "Germany".equals(vpn.flagNameView.getText().toString()));

        // Picking row 3 while connected reconnects without another click, and the toast names the
        // new country code.
        pick(vpn, 3);
        until("reconnecting", () -> "Reconnecting to VPN with jp".equals(ShadowToast.getTextOfLatestToast()));
        until("reconnected", () -> service.vpnState == VPNState.CONNECTED && "Japan".equals(vpn.flagNameView.getText().toString()));
        assertEquals("jp", lastProvide().get("country"));
        // The new credentials come from a provide request for jp, and the tunnel's config names a
        // jp-1 server.
        assertTrue(service.currentCredentials.config.contains("jp-1"));
        assertEquals(R.drawable.jp, image(vpn.flagImage));
    }

    @Test
    public void aRefusedConsentAndAStartWhileConnectingAreReported() {
        Main_vpn_act vpn = toVpn();
        // No country is picked here, so the start uses the screen's default.
        vpn.connectButton.performClick();
        Intent ask = AppRun.nextStarted(vpn, 5000);
        until("asking", () -> vpn.vpnState == VPNState.CONNECTING_PERMISSIONS);
        // The button stays disabled while the consent is asked.
        assertFalse(vpn.connectButton.isEnabled());
        AccountTest.Outcome<ServerCredentials> second = new AccountTest.Outcome<>();
        // A second start through the SDK while the first waits on consent must fail with
        // WrongStateException.
        HydraSdk.startVpn(new SessionConfig.Builder().build(), second);
        until("second start", second::done);
        assertTrue(second.error instanceof WrongStateException);

        StartVPNServiceShadowActivity consent = Robolectric.buildActivity(StartVPNServiceShadowActivity.class, ask).setup().get();
        // RESULT_CANCELED stands for the user refusing, after which both states must return to
        // IDLE with no credentials kept.
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        until("refused", () -> "User canceled to grant vpn permissions".equals(ShadowToast.getTextOfLatestToast()));
        until("idle", () -> vpn.vpnState == VPNState.IDLE && vpn.connectButton.isEnabled());
        assertEquals(VPNState.IDLE, service.vpnState);
        assertNull(service.currentCredentials);
    }

    static Map<String, String> lastProvide() {
        // reduce((a, b) -> b) keeps the last matching request; get throws NoSuchElementException
        // if no provide request was made.
        return VpnEndpoints.REQUESTS.stream().filter(r -> "/user/provide".equals(r.get("path"))).reduce((a, b) -> b).get();
    }
}
