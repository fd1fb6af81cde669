/*
 * First step of a status chain. Once the VPN state is known, it fetches credentials in the
 * background and hands the state on to CredentialsCallback, which then checks the connection
 * status.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import app.vpn.callback.ResultCallback;
import app.vpn.hydra.core.CredentialsTask;
import app.vpn.hydra.core.HydraCore;
import bolts.Task;

public final class VpnStateCallback implements ResultCallback<VPNState> {

    /**
     * The caller's callback. Failures from this step and from the credentials step are reported to
     * it directly.
     */
    public final ResultCallback delegate;

    public VpnStateCallback(ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override public void onSuccess(VPNState vpnState) {
        HydraCore core = HydraSdk.hydraCore;
        CredentialsCallback callback = new CredentialsCallback(this, vpnState);
        // CredentialsTask runs on the background executor with no cancellation token.
        core.createTask().continueWith(new CredentialsTask(callback), Task.BACKGROUND_EXECUTOR, null);
    }

    @Override public void onFailure(HydraException error) {
        delegate.onFailure(error);
    }
}
