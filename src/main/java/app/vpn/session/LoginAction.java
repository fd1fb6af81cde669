/*
 * Runs a login as a bolts continuation. It first saves the login token and auth method to
 * preferences. It then builds a LoginRequester around a LoginRequestCallback and starts a
 * DeviceInfoTask with it on a new thread. The continuation returns null at once, without waiting
 * for that thread.
 */
package app.vpn.session;

import app.crypto.PreferenceStore;
import bolts.Continuation;
import bolts.Task;
import app.vpn.api.LoginCredentials;
import app.vpn.api.region.HydraApiClient;
import app.vpn.api.region.LoginRequester;
import e.b.c.session.SessionContext;
import e.b.c.session.DeviceInfoTask;
import app.vpn.callback.ResultCallback;

public final class LoginAction implements Continuation {
    public final HydraSessionManager service;
    public final LoginCredentials loginData;
    public final String tag;
    public final ResultCallback callback;

    public LoginAction(HydraSessionManager service, LoginCredentials loginData, String tag, ResultCallback callback) {
        this.service = service;
        this.loginData = loginData;
        this.tag = tag;
        this.callback = callback;
    }

    @Override public final Object then(Task task) {
        // store the login token and type before logging in
        PreferenceStore.Editor editor = new PreferenceStore.Editor(service.preferences);
        editor.strings.put("hydra_login_token", loginData.accessToken);
        editor.strings.put("hydra_login_type", loginData.authMethod);
        // The preferences are applied before the request is built, so the token and type stay
        // stored even if the login later fails.
        editor.apply();
        LoginRequestCallback requestCallback = new LoginRequestCallback(service, tag, callback, loginData);
        // backend must be a HydraApiClient, or the cast throws ClassCastException.
        HydraApiClient apiClient = (HydraApiClient) service.backend;
        LoginRequester requester = new LoginRequester(apiClient, loginData, requestCallback);
        SessionContext sessionContext = new SessionContext(service.appContext, service.serviceStorage);
        new Thread(new DeviceInfoTask(sessionContext, apiClient.idfaEnabled, requester)).start();
        return null;
    }
}
