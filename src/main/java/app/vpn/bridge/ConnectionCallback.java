/*
 * Settles a TaskCompletionSource once a connection task finishes. It cancels any pending timeout,
 * then maps the task's end state to an outcome: a cancelled task becomes a connect-canceled error,
 * a faulted task becomes its own error, and a completed one yields the credentials. Both errors
 * are tagged with the attempt id.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.TrackableException;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import java.util.concurrent.ScheduledFuture;

import bolts.TaskCompletionSource;
import bolts.Task;
import bolts.Continuation;

/**
 * Cancels the pending timeout and reports the outcome of a finished connection task.
 */
public final class ConnectionCallback implements Continuation {

    public final ScheduledFuture timeoutTask;
    public final TaskCompletionSource callback;
    public final Credentials credentials;

    public ConnectionCallback(ScheduledFuture timeoutTask, TaskCompletionSource callback, Credentials credentials) {
        this.timeoutTask = timeoutTask;
        this.callback = callback;
        this.credentials = credentials;
    }

    @Override
    public Object then(Task task) {
        if (timeoutTask != null) {
            // False lets a timeout that is already running finish instead of interrupting it.
            timeoutTask.cancel(false);
        }
        // Cancelled and faulted are tested before completed, so those tasks never reach setResult.
        // Credentials must be non-null on both error paths because attemptId is read from them.
        if (task.isCancelled()) {
            callback
                    .setError(new TrackableException(credentials.attemptId,
                            HydraException
                                    .vpnConnectCanceled()));
        } else if (task.isFaulted()) {
            callback
                    .setError(new TrackableException(credentials.attemptId, task.getError()));
        } else if (task.isCompleted()) {
            callback.setResult(credentials);
        }
        return null;
    }
}
