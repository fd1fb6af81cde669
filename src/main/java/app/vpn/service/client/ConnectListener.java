/*
 * Final continuation of a request chain, as UpdateRulesRequest attaches it. Cancellation becomes
 * HydraException.vpnConnectCanceled, a fault is cast to HydraException, and success calls
 * onComplete.
 */
package app.vpn.service.client;

import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.callback.CompletionCallback;
import app.vpn.hydra.core.HydraCore;
import bolts.Continuation;
import bolts.Task;

/**
 * Reports how a request to the VPN service ended to the callback, on the main thread.
 */
public class ConnectListener implements Continuation<Object, Object> {
    public final HydraCore core;
    public final CompletionCallback callback;

    public ConnectListener(HydraCore core, CompletionCallback callback) {
        this.core = core;
        this.callback = callback;
    }

    @Override
    public Object then(Task<Object> task) {
        // Cancellation is checked before the fault, because a cancelled Bolts task carries no
        // error to cast.
        if (task.isCancelled()) {
            core.handler.post(() -> callback.onError(HydraException.vpnConnectCanceled()));
        } else if (task.isFaulted()) {
            final HydraException error = HydraException.cast(task.getError());
            core.handler.post(() -> callback.onError(error));
        } else {
            core.handler.post(callback::onComplete);
        }
        return null;
    }
}
