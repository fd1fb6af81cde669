/*
 * Converts a Boolean paused answer into a VPNState for a wrapped callback: true gives PAUSED,
 * false gives IDLE, and a failure also gives IDLE.
 */
package app.notification;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import app.vpn.callback.ResultCallback;

public class PausedStateCallback implements ResultCallback {
    public final ResultCallback delegate;

    /**
     * The manager argument is not stored. Only the delegate is kept and called.
     */
    public PausedStateCallback(VpnNotificationManager manager, ResultCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onSuccess(Object data) {
        Boolean isPaused = (Boolean) data;
        if (isPaused) {
            delegate.onSuccess(VPNState.PAUSED);
        } else {
            delegate.onSuccess(VPNState.IDLE);
        }
    }

    @Override
    public void onFailure(HydraException t) {
        delegate.onSuccess(VPNState.IDLE);
    }
}
