/*
 * Packages a credentials load as a Runnable so it can be posted or run on another thread. The
 * client info, token source, server store, API client, session config, credentials, VPN params and
 * result callback are fixed at construction and passed on unchanged.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;

import app.vpn.api.ApiClient;
import app.vpn.api.region.UserSession;
import app.vpn.api.region.SessionStorage;
import app.vpn.callback.ResultCallback;

/**
 * Runs loadCreds on retryCallback's credentialsSource with the arguments captured at construction.
 */
public final class LoadCredsRunnable implements Runnable {
    public final LoginRetryCallback retryCallback;
    public final ClientInfo clientInfo;
    public final UserSession tokenSource;
    public final SessionStorage serverStore;
    public final ApiClient apiProvider;
    public final SessionConfig sessionConfig;
    public final Credentials credentials;
    public final VpnParams vpnParams;
    public final ResultCallback callback;

    public LoadCredsRunnable(LoginRetryCallback retryCallback, ClientInfo clientInfo, UserSession tokenSource, SessionStorage serverStore, ApiClient apiProvider, SessionConfig sessionConfig, Credentials credentials, VpnParams vpnParams, ResultCallback callback) {
        this.retryCallback = retryCallback;
        this.clientInfo = clientInfo;
        this.tokenSource = tokenSource;
        this.serverStore = serverStore;
        this.apiProvider = apiProvider;
        this.sessionConfig = sessionConfig;
        this.credentials = credentials;
        this.vpnParams = vpnParams;
        this.callback = callback;
    }

    @Override public final void run() {
        // credentialsSource is looked up through retryCallback when the runnable runs, not when it
        // is built, and callback is handed to loadCreds along with the rest.
        retryCallback.credentialsSource.loadCreds(clientInfo, tokenSource, serverStore, apiProvider, sessionConfig, credentials, vpnParams, callback);
    }
}
