/*
 * Turns a successful ResultCallback answer, cast to VPNState, into a
 * VpnNotificationManager.manageNotification call. Failures are dropped, so the notification stays
 * as it was.
 */
package app.notification;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import app.vpn.callback.ResultCallback;

public class ManagerStateCallback implements ResultCallback {

    public final VpnNotificationManager manager;

    public ManagerStateCallback(VpnNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object data) {
        VPNState state = (VPNState) data;
        manager.manageNotification(state);
    }

    @Override
    public void onFailure(HydraException t) {
    }
}
