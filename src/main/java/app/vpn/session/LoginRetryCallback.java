/*
 * Handles the result of a login made while loading VPN credentials. A successful login raises the
 * credentials source's retry counter and schedules LoadCredsRunnable on its UI handler, with every
 * argument needed to load the credentials again. A failed login goes to the source's handleFailure
 * with the same arguments plus the login error.
 */
package app.vpn.session;

import app.vpn.api.ApiClient;
import app.vpn.api.region.UserSession;
import app.vpn.api.region.SessionStorage;
import app.vpn.callback.ResultCallback;
import com.anchorfree.hydrasdk.HydraCredentialsSource;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;

import java.util.concurrent.TimeUnit;

public class LoginRetryCallback implements ResultCallback<User> {
    public final HydraCredentialsSource credentialsSource;
    public final UserSession tokenStorage;
    public final ClientInfo clientInfo;
    public final SessionStorage serverStore;
    public final ApiClient backend;
    public final SessionConfig sessionConfig;
    public final Credentials credentials;
    public final VpnParams vpnParams;
    public final ResultCallback<Credentials> nextCallback;

    public LoginRetryCallback(HydraCredentialsSource credentialsSource, ClientInfo clientInfo, UserSession tokenStorage, SessionStorage serverStore, ApiClient backend, SessionConfig sessionConfig, Credentials credentials, VpnParams vpnParams, ResultCallback<Credentials> nextCallback) {
        this.credentialsSource = credentialsSource;
        this.clientInfo = clientInfo;
        this.tokenStorage = tokenStorage;
        this.serverStore = serverStore;
        this.backend = backend;
        this.sessionConfig = sessionConfig;
        this.credentials = credentials;
        this.vpnParams = vpnParams;
        this.nextCallback = nextCallback;
    }

    @Override
    public void onSuccess(User user) {
        // The counter is raised before the delay is computed, so the wait is (new count + 1) × 4
        // seconds. A counter at 0 becomes 1 and waits 8 seconds; at 1 it becomes 2 and waits 12
        // seconds.
        credentialsSource.retryCount++;
        long delayMillis = TimeUnit.SECONDS.toMillis((credentialsSource.retryCount + 1) * 4);
        credentialsSource.uiHandler.postDelayed(new LoadCredsRunnable(this, clientInfo, tokenStorage, serverStore, backend, sessionConfig, credentials, vpnParams, nextCallback), delayMillis);
    }

    @Override
    public void onFailure(HydraException e) {
        // No reload is scheduled here; the credentials source decides what happens after the login
        // error.
        credentialsSource.handleFailure(clientInfo, tokenStorage, serverStore, backend, e, sessionConfig, credentials, vpnParams, nextCallback);
    }
}
