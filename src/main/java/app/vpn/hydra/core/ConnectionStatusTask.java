package app.vpn.hydra.core;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;

import app.vpn.bridge.RemoteVpnService;
import app.vpn.callback.ResultCallback;
import bolts.Continuation;
import bolts.Task;

/**
 * Reads which servers the bound VPN service reached and which it failed to reach; the callback runs on the main thread.
 */
public class ConnectionStatusTask implements Continuation<RemoteVpnService, Object> {
    public final ResultCallback<ConnectionStatus> callback;

    public ConnectionStatusTask(ResultCallback<ConnectionStatus> callback) {
        this.callback = callback;
    }

    @Override
    public Object then(Task<RemoteVpnService> task) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (task.isFaulted() || task.isCancelled()) {
            final HydraException error = HydraException.cast(task.getError());
            handler.post(() -> callback.onFailure(error));
        } else {
            final ConnectionStatus status = task.getResult().getConnectionStatus();
            handler.post(() -> callback.onSuccess(status));
        }
        return null;
    }
}
