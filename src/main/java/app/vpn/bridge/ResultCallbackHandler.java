/*
 * Bolts continuation that reports the previous task's outcome over a RemoteCallback. Success calls
 * onComplete, a fault sends the unwrapped HydraException inside an ExceptionContainer through
 * onFailure, and a cancelled task triggers neither call.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.ExceptionContainer;

import bolts.Continuation;
import bolts.Task;

public final class ResultCallbackHandler implements Continuation {
    public final RemoteCallback callback;

    public ResultCallbackHandler(RemoteCallback wrapper) {
        callback = wrapper;
    }

    @Override
    public final Object then(Task task) {
        if (!task.isFaulted() && !task.isCancelled()) {
            callback.onComplete();
        }
        if (task.isFaulted()) {
            ExceptionContainer payload = new ExceptionContainer(
                    HydraException.unWrap(HydraException.cast(task.getError())));

            callback.onFailure(payload);
        }
        return null;
    }
}
