/*
 * Turns the outcome of a retry login into completion signals for the callback that asked for the
 * retry, and posts both on the session's main-thread handler. On success LoginRetryRunnable calls
 * onComplete so the original request can run again. On failure the login error goes to onError.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;

public class LoginCallback implements ResultCallback<User> {
    public final CompletionCallback callback;
    public final HydraSessionManager sessionManager;

    public LoginCallback(HydraSessionManager sessionManager, CompletionCallback callback) {
        this.sessionManager = sessionManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(User user) {
        this.sessionManager.mainHandler.post(new LoginRetryRunnable(this));
    }

    @Override
    public void onFailure(final HydraException e) {
        this.sessionManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoginCallback.this.callback.onError(e);
            }
        });
    }
}
