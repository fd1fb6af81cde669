/*
 * Connects from the VPN screen through ConnectTest's helpers, then parses the config the tunnel
 * was given and checks that the session's bypass rules became exactly one Fireshield category.
 */
package com.norvovex.proxyfreevpn.vpn;

import static com.norvovex.proxyfreevpn.vpn.AccountTest.until;
import static org.junit.Assert.assertEquals;

import com.anchorfree.hdr.AFHydra;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The VPN screen's DNS bypass rules reach the tunnel as Fireshield categories of its config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectTest.TunBuilder.class)
public class FireshieldTest {
    @Test
    public void aConnectHandsTheTunnelTheSessionRulesAsCategories() throws Exception {
        // A plain ConnectTest instance lends its toVpn and the service field that toVpn sets.
        ConnectTest connect = new ConnectTest();
        Main_vpn_act vpn = connect.toVpn();
        vpn.connectButton.performClick();
        ConnectTest.grantPermission(vpn);
        until("connected", () -> connect.service.vpnState == VPNState.CONNECTED);
        JSONArray categories = new JSONObject(AFHydra.config).getJSONArray("categories");
        assertEquals(1, categories.length());
        JSONObject bypass = categories.getJSONObject(0);
        assertEquals("bypass0", bypass.getString("category"));
        assertEquals("bypass", bypass.getString("type"));
        // The two domains must appear in this order.
        assertEquals("[\"*facebook.com\",\"*wtfismyip.com\"]", bypass.getJSONArray("domains").toString());
    }
}
