/*
 * Holds everything a failed credentials request needs, so the relogin-or-fail decision can be
 * deferred until the Callable runs. The client info, token source, server store, API client,
 * session config, credentials, VPN params and result callback are fixed at construction and passed
 * on unchanged.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.HydraCredentialsSource;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;

import app.vpn.api.ApiClient;
import app.vpn.api.region.UserSession;
import app.vpn.api.region.SessionStorage;
import app.vpn.callback.ResultCallback;

import java.util.concurrent.Callable;

/**
 * Passes the error and the original request arguments to credentialsSource.reloginOrFail, and always returns
 * null.
 */
public final class CredentialsFailureTask implements Callable {
    public final HydraCredentialsSource credentialsSource;
    /**
     * The failure that led to this task; it goes to reloginOrFail as the first argument.
     */
    public final Exception error;
    public final ClientInfo clientInfo;
    public final UserSession tokenSource;
    public final SessionStorage serverStore;
    public final ApiClient apiProvider;
    public final SessionConfig sessionConfig;
    public final Credentials credentials;
    public final VpnParams vpnParams;
    public final ResultCallback callback;

    public CredentialsFailureTask(HydraCredentialsSource credentialsSource, Exception error, ClientInfo clientInfo, UserSession tokenSource, SessionStorage serverStore, ApiClient apiProvider, SessionConfig sessionConfig, Credentials credentials, VpnParams vpnParams, ResultCallback callback) {
        this.credentialsSource = credentialsSource;
        this.error = error;
        this.clientInfo = clientInfo;
        this.tokenSource = tokenSource;
        this.serverStore = serverStore;
        this.apiProvider = apiProvider;
        this.sessionConfig = sessionConfig;
        this.credentials = credentials;
        this.vpnParams = vpnParams;
        this.callback = callback;
    }

    @Override public final Object call() {
        // Arguments after error keep the constructor's order, and each call repeats the same
        // request with the same captured values.
        credentialsSource.reloginOrFail(error, clientInfo, tokenSource, serverStore, apiProvider, sessionConfig, credentials, vpnParams, callback);
        return null;
    }
}
