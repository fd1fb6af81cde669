/*
 * Reduces a VPN state query to whether the VPN is paused: PAUSED gives true, every other state
 * gives false, and a failed query is passed on as a failure.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import app.vpn.callback.ResultCallback;

public final class PausedStateCallback implements ResultCallback<VPNState> {
    public final ResultCallback<Boolean> delegate;

    public PausedStateCallback(ResultCallback<Boolean> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(VPNState data) {
        if (data == VPNState.PAUSED) {
            delegate.onSuccess(true);
        } else {
            delegate.onSuccess(false);
        }

    }

    @Override
    public void onFailure(HydraException e) {
        delegate.onFailure(e);
    }
}
