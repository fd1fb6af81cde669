/*
 * Adapts a CompletionCallback into a ResultCallback<User>. Success and failure are both re-posted
 * to scheduler.mainHandler, so listener hears onComplete or onError on that handler's thread
 * rather than the caller's.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;

public class UserCallbackAdapter implements ResultCallback<User> {
    public final SessionController scheduler;
    public final CompletionCallback listener;

    public UserCallbackAdapter(SessionController scheduler, CompletionCallback listener) {
        this.scheduler = scheduler;
        this.listener = listener;
    }

    @Override
    public void onSuccess(User user) {
        // The User value itself is dropped; only completion is reported.
        scheduler.mainHandler.post(new ConnectedNotifyRunnable(this));
    }

    @Override
    public void onFailure(final HydraException error) {
        scheduler.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
