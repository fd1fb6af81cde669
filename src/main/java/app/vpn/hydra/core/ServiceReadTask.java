/*
 * Template for one-shot reads: a subclass supplies read, and then either reads from the bound
 * service or takes the bind error, posting the outcome to the main looper.
 */
package app.vpn.hydra.core;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.bridge.RemoteVpnService;
import app.vpn.callback.ResultCallback;
import bolts.Continuation;
import bolts.Task;

/**
 * Reads one value from the bound VPN service; the callback runs on the main thread.
 */
public abstract class ServiceReadTask<T> implements Continuation<RemoteVpnService, Object> {
    public final ResultCallback<T> callback;

    protected ServiceReadTask(ResultCallback<T> callback) {
        this.callback = callback;
    }

    protected abstract T read(RemoteVpnService service);

    @Override
    public Object then(Task<RemoteVpnService> task) {
        // A new main-looper Handler is made on each call, because then itself may run on any
        // executor.
        Handler handler = new Handler(Looper.getMainLooper());
        if (task.isFaulted() || task.isCancelled()) {
            final HydraException error = HydraException.cast(task.getError());
            handler.post(() -> callback.onFailure(error));
        } else {
            // read runs on the continuation's own thread before the post; only the callback moves
            // to the main thread.
            final T value = read(task.getResult());
            handler.post(() -> callback.onSuccess(value));
        }
        return null;
    }
}
