/*
 * Background loop that, every 300 ms while vpnState is CONNECTING_VPN or CONNECTING_CREDENTIALS,
 * increments tickCount and posts a PollTick. It ends once observeVpnState stores any other state,
 * and an interrupt is only printed.
 */
package app.vpn.ui;

import com.anchorfree.hydrasdk.vpnservice.VPNState;

public class VpnStatePoller implements Runnable {
    public final BaseConnectActivity activity;

    public VpnStatePoller(BaseConnectActivity baseConnectActivity) {
        this.activity = baseConnectActivity;
    }

    public void run() {
        while (activity.vpnState == VPNState.CONNECTING_VPN || activity.vpnState == VPNState.CONNECTING_CREDENTIALS) {
            activity.tickCount++;
            activity.handler.post(new PollTick(activity));
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
