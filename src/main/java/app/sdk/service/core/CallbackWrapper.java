package app.sdk.service.core;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.TrafficStats;

import app.vpn.bridge.RemoteVpnService;
import app.vpn.callback.ResultCallback;
import bolts.Continuation;
import bolts.Task;

/**
 * Reads the traffic counters of the bound VPN service; the callback runs on the main thread.
 */
public class CallbackWrapper implements Continuation<RemoteVpnService, Object> {
    public final ResultCallback<TrafficStats> callback;

    public CallbackWrapper(ResultCallback<TrafficStats> callback) {
        this.callback = callback;
    }

    @Override
    public Object then(Task<RemoteVpnService> task) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (task.isFaulted() || task.isCancelled()) {
            final HydraException error = HydraException.cast(task.getError());
            handler.post(() -> callback.onFailure(error));
        } else {
            final TrafficStats stats = task.getResult().getTrafficStats();
            handler.post(() -> callback.onSuccess(stats));
        }
        return null;
    }
}
