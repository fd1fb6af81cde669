/*
 * Finishes a logout request by clearing the saved login token and login type from preferences,
 * then continuing with the wrapped callback. Both outcomes clear the same keys, so a failed logout
 * still forgets the stored login. Only the signal differs: onComplete, or onError with the
 * converted exception. In the session manager's login, either signal starts the new login.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.crypto.PreferenceStore;
import app.util.CredentialsEncoder;
import app.vpn.api.ApiCompletionCallback;
import app.vpn.callback.CompletionCallback;

public class LogoutCallback implements ApiCompletionCallback {
    public final HydraSessionManager session;
    public final CompletionCallback callback;

    public LogoutCallback(HydraSessionManager session, CompletionCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        HydraSessionManager.LOG.warning("Complete logout for carrier " + session.clientInfo.getCarrierId());
        PreferenceStore.Editor editor = new PreferenceStore.Editor(session.preferences);
        editor.removedKeys.add("hydra_login_token");
        editor.removedKeys.add("hydra_login_type");
        editor.apply();

        // The keys are cleared before the callback runs, so the login it starts begins without the
        // old provider data.
        this.callback.onComplete();
    }

    @Override
    public void onError(ApiException exception) {
        HydraSessionManager.LOG.warning("Complete logout error for carrier " + session.clientInfo.getCarrierId());
        PreferenceStore.Editor editor = new PreferenceStore.Editor(session.preferences);
        editor.removedKeys.add("hydra_login_token");
        editor.removedKeys.add("hydra_login_type");
        editor.apply();
        this.callback.onError(CredentialsEncoder.toHydraException(exception));
    }
}
