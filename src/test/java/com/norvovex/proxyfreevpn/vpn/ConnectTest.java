package com.norvovex.proxyfreevpn.vpn;

import static com.norvovex.proxyfreevpn.vpn.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.hdr.AFHydra;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.StartVPNServiceShadowActivity;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.MainActivity;
import com.norvovex.proxyfreevpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.PreferenceStore;
import stubserver.VpnEndpoints;

/** The VPN screen connects, shows the country and traffic, switches country and disconnects, through the app's own VPN service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectTest.TunBuilder.class)
public class ConnectTest {
    AFVpnService service;

    /**
     * The host's part: the phone's VPN builder (Robolectric's cannot parse addresses) records the tunnel's settings,
     * and the tun device it establishes is one end of a pipe.
     */
    @Implements(VpnService.Builder.class)
    public static class TunBuilder {
        static final List<String> settings = new CopyOnWriteArrayList<>();
        @RealObject
        VpnService.Builder builder;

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
            return ParcelFileDescriptor.createPipe()[0];
        }
    }

    /** To the VPN screen, logged in; the host's part: a bind to the app's VPN service reaches this instance. */
    Main_vpn_act toVpn() {
        MainActivity main = AccountTest.toMain();
        Application app = main.getApplication();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        LinkProperties link = new LinkProperties();
        link.setDnsServers(Collections.singletonList(InetAddress.getLoopbackAddress()));
        shadowOf(network).setLinkProperties(network.getActiveNetwork(), link);
        service = Robolectric.setupService(AFVpnService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName(app, AFVpnService.class.getName()),
                new ComponentName(app, AFVpnService.class), service.onBind(new Intent()));
        Main_vpn_act vpn = AccountTest.toVpn(main);
        until("login", () -> !AccountTest.token(PreferenceStore.getInstance(vpn)).isEmpty());
        return vpn;
    }

    static void pick(Main_vpn_act vpn, int row) {
        vpn.findViewById(R.id.select_country).performClick();
        AppRun.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.regions_recycler_view);
        until("countries", () -> list.getChildCount() > 0);
        list.getChildAt(row).performClick();
    }

    /** The host's part: the system's VPN consent dialog, which the user accepts; after that the app is prepared. */
    static void grantPermission(Main_vpn_act vpn) {
        Intent ask = AppRun.nextStarted(vpn, 5000);
        assertEquals(StartVPNServiceShadowActivity.class.getName(), ask.getComponent().getClassName());
        StartVPNServiceShadowActivity shadow = Robolectric.buildActivity(StartVPNServiceShadowActivity.class, ask).setup().get();
        shadowOf(shadow).receiveResult(shadowOf(shadow).getNextStartedActivity(), Activity.RESULT_OK, null);
        ShadowVpnService.setPrepareResult(null);
    }

    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectShowsTheCountryAndTrafficSwitchesAndDisconnects() {
        Main_vpn_act vpn = toVpn();
        pick(vpn, 1);
        assertEquals("de", vpn.selectedCountry);
        vpn.connectButton.performClick();
        grantPermission(vpn);
        until("connected", () -> vpn.vpnState == VPNState.CONNECTED && service.w == VPNState.CONNECTED);
        assertEquals("de", VpnEndpoints.REQUESTS.stream().filter(r -> "/user/provide".equals(r.get("path")))
                .reduce((a, b) -> b).get().get("country"));
        assertNotNull(service.J);
        assertEquals(Arrays.asList("mtu 1500", "dns 127.0.0.1", "dns 127.0.0.1", "route 0.0.0.0/0", "address 10.254.0.1/30"), TunBuilder.settings);
        until("connected look", () -> image(vpn.connectButton) == R.drawable.on && "Germany".equals(vpn.flagNameView.getText().toString()));
        assertEquals(R.drawable.de, image(vpn.flagImage));

        AFHydra.countTraffic(1500, 700);
        until("traffic", () -> vpn.downloadStatsView.getText().toString().contains("1.5 kB"));

        vpn.connectButton.performClick();
        until("idle", () -> vpn.vpnState == VPNState.IDLE && service.w == VPNState.IDLE);
        until("idle look", () -> image(vpn.connectButton) == R.drawable.off && vpn.mainLayout.getVisibility() == View.VISIBLE);
        assertTrue(service.J == null);
    }
}
