/*
 * Declares the session operations: moving to a location, refreshing a session from a new
 * SessionConfig, and starting the VPN, whose callback receives the ServerCredentials used.
 */
package app.vpn.session.backend;

import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;

import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;

/**
 * The session side of the SDK: start the VPN, change its location, refresh its rules.
 */
public interface SessionCallbacks {
    void requestLocation(String location, CompletionCallback callback);

    void refreshSession(SessionConfig sessionConfig, CompletionCallback callback);

    void startVpn(SessionConfig sessionConfig, VpnParams vpnParams, ResultCallback<ServerCredentials> callback);
}
