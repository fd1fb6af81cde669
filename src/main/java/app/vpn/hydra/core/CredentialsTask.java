package app.vpn.hydra.core;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import app.vpn.bridge.RemoteVpnService;
import app.vpn.callback.ResultCallback;
import bolts.Continuation;
import bolts.Task;

/**
 * Reads the credentials the bound VPN service connected with; the callback runs on the main thread.
 */
public class CredentialsTask implements Continuation<RemoteVpnService, Object> {
    public final ResultCallback<Credentials> callback;

    public CredentialsTask(ResultCallback<Credentials> callback) {
        this.callback = callback;
    }

    @Override
    public Object then(Task<RemoteVpnService> task) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (task.isFaulted() || task.isCancelled()) {
            final HydraException error = HydraException.cast(task.getError());
            handler.post(() -> callback.onFailure(error));
        } else {
            final Credentials credentials = task.getResult().getCredentials();
            handler.post(() -> callback.onSuccess(credentials));
        }
        return null;
    }
}
