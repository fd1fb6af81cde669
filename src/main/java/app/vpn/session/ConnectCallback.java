/*
 * Turns the completion of an earlier step into a VPN start. When that step completes, it calls
 * scheduler.startVpn with the session config, VPN params and result callback captured at
 * construction. On error, it fails that same result callback instead.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;

import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;

public class ConnectCallback implements CompletionCallback {
    public final SessionController scheduler;
    public final SessionConfig sessionConfig;
    public final VpnParams vpnParams;
    public final ResultCallback callback;
    public final HydraException error;

    public ConnectCallback(SessionController scheduler, SessionConfig sessionConfig, VpnParams vpnParams, ResultCallback callback, HydraException error) {
        this.scheduler = scheduler;
        this.sessionConfig = sessionConfig;
        this.vpnParams = vpnParams;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void onError(HydraException e) {
        callback.onFailure(error);
    }

    @Override
    public void onComplete() {
        // The result callback is handed to startVpn itself, so success or failure of the start is
        // reported there directly.
        scheduler.startVpn(sessionConfig, vpnParams, callback);
    }
}
