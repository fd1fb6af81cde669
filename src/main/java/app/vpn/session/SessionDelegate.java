/*
 * Implements SessionCallbacks by forwarding each call unchanged to a SessionController, which lets
 * the controller be supplied after the delegate is built.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;

import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;
import app.vpn.session.backend.SessionCallbacks;

public class SessionDelegate implements SessionCallbacks {
    /**
     * Must be assigned before any callback arrives; while it is null, every forwarded call throws
     * NullPointerException.
     */
    public SessionController owner;

    public SessionDelegate() {}

    @Override
    public void requestLocation(String location, final CompletionCallback callback) {
        owner.requestLocation(location, callback);
    }

    @Override
    public void refreshSession(final SessionConfig sessionConfig, final CompletionCallback callback) {
        owner.refreshSession(sessionConfig, callback);
    }

    @Override
    public void startVpn(final SessionConfig sessionConfig,
                  final VpnParams vpnParams,
                  final ResultCallback<ServerCredentials> callback) {
        this.owner.startVpn(sessionConfig, vpnParams, callback);
    }
}
