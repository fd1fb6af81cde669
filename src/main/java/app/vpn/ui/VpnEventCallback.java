/*
 * Restarts the VPN after either outcome. On error it first clears selectedCountry, both in memory
 * and in the "selected_country" preference, so the restart uses the automatic choice, ""; on
 * completion it restarts with the selection unchanged.
 */
package app.vpn.ui;

import com.norvovex.proxyfreevpn.vpn.Main_vpn_act;
import com.norvovex.proxyfreevpn.vpn.Main_vpn_act.ReconnectHandler;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.callback.CompletionCallback;

public class VpnEventCallback implements CompletionCallback {

    public final ReconnectHandler owner;

    public VpnEventCallback(ReconnectHandler reconnectHandler) {
        this.owner = reconnectHandler;
    }

    @Override
    public void onError(HydraException hydraException) {
        Main_vpn_act activity = this.owner.activity;
        activity.selectedCountry = "";
        activity.selectionPrefs.editor.putString("selected_country", "").commit();
        owner.activity.startVpn();
    }

    @Override
    public void onComplete() {
        owner.activity.startVpn();
    }
}
