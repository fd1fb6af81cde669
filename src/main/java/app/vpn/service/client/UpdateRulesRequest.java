/*
 * ResultCallback for a state query, meant to be passed to getVPNState. When the VPN is connected,
 * it binds again and reruns startVpn with the default app policy, then reports through
 * ConnectListener; in any other state it completes at once.
 */
package app.vpn.service.client;

import android.os.Bundle;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;

import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;
import app.vpn.hydra.core.HydraCore;
import bolts.Task;

/**
 * While connected, hands the service the start bundle again (it carries "extra:update_rules"), so
 * the running session takes the new rules; in any other state the next start takes them.
 */
public class UpdateRulesRequest implements ResultCallback<VPNState> {
    public final HydraCore core;
    public final CompletionCallback callback;
    public final String location;
    public final String reason;
    public final Bundle bundle;

    public UpdateRulesRequest(HydraCore core, CompletionCallback callback, String location, String reason, Bundle bundle) {
        this.core = core;
        this.callback = callback;
        this.location = location;
        this.reason = reason;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(VPNState state) {
        if (state == VPNState.CONNECTED) {
            // Both steps run on the background executor, and ConnectListener posts the outcome to
            // the main thread.
            core.createTask()
                    .onSuccessTask(new ConnectRequest(core, location, reason, AppPolicy.defaultPolicy(), bundle), Task.BACKGROUND_EXECUTOR)
                    .continueWith(new ConnectListener(core, callback), Task.BACKGROUND_EXECUTOR);
        } else {
            // Called directly, on the thread that delivered the state; with getVPNState that is
            // the UI thread.
            callback.onComplete();
        }
    }

    @Override
    public void onFailure(HydraException e) {
        // A failed state query fails the update without trying to start.
        callback.onError(e);
    }
}
