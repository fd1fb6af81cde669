/*
 * Bolts continuation that turns the previous task's outcome into a CompletionCallback call. A
 * faulted task reports its error cast to HydraException, and anything else, including
 * cancellation, counts as complete.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.exceptions.HydraException;

import bolts.Continuation;
import bolts.Task;
import app.vpn.callback.CompletionCallback;

public final class ConnectionCallbackHandler implements Continuation {
    public final CompletionCallback callback;

    public ConnectionCallbackHandler(CompletionCallback listener) {
        callback = listener;
    }

    @Override
    public final Object then(Task task) {
        if (task.isFaulted()) {
            callback.onError(HydraException.cast(task.getError()));
        } else {
            callback.onComplete();
        }
        return null;
    }
}
