/*
 * Bolts continuation that calls onComplete on the remote callback whatever the previous task's
 * outcome, then yields null.
 */
package app.vpn.bridge;

import bolts.Continuation;
import bolts.Task;

public final class DisconnectHandler implements Continuation {
    public final RemoteCallback callback;

    public DisconnectHandler(RemoteCallback listener) {
        callback = listener;
    }

    @Override
    public final Object then(Task task) {
        callback.onComplete();
        return null;
    }
}
