/*
 * Continues a bolts task chain by handing a credentials load to
 * credentialsSource.loadWhenPrepared. The load gets the request arguments captured at construction
 * and also the finished antecedent task. The continuation returns null, so the next step in the
 * chain receives a null result.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.HydraCredentialsSource;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;

import bolts.Continuation;
import bolts.Task;
import app.vpn.api.ApiClient;
import app.vpn.api.region.UserSession;
import app.vpn.api.region.SessionStorage;
import app.vpn.callback.ResultCallback;

public final class CredentialsLoadAction implements Continuation {
    public final HydraCredentialsSource credentialsSource;
    public final ClientInfo clientInfo;
    public final UserSession tokenSource;
    public final SessionStorage serverStore;
    public final ApiClient apiProvider;
    public final Credentials credentials;
    public final VpnParams vpnParams;
    public final SessionConfig sessionConfig;
    public final ResultCallback callback;

    public CredentialsLoadAction(HydraCredentialsSource credentialsSource, ClientInfo clientInfo, UserSession tokenSource, SessionStorage serverStore, ApiClient apiProvider, Credentials credentials, VpnParams vpnParams, SessionConfig sessionConfig, ResultCallback callback) {
        this.credentialsSource = credentialsSource;
        this.clientInfo = clientInfo;
        this.tokenSource = tokenSource;
        this.serverStore = serverStore;
        this.apiProvider = apiProvider;
        this.credentials = credentials;
        this.vpnParams = vpnParams;
        this.sessionConfig = sessionConfig;
        this.callback = callback;
    }

    @Override public final Object then(Task task) {
        // The order differs from the constructor's: the constructor takes credentials, vpnParams,
        // sessionConfig, but here sessionConfig goes ahead of credentials and vpnParams, and the
        // antecedent task is appended last.
        credentialsSource.loadWhenPrepared(clientInfo, tokenSource, serverStore, apiProvider, sessionConfig, credentials, vpnParams, callback, task);
        return null;
    }
}
