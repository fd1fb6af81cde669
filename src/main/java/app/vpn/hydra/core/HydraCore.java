package app.vpn.hydra.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import app.log.TaggedLogger;
import app.vpn.bridge.RemoteVpnService;
import app.vpn.bridge.VpnCallback;
import com.anchorfree.hydrasdk.vpnservice.ExceptionContainer;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;
import bolts.Continuation;
import bolts.Task;

/**
 * The app's client of its VPN service: binds to it and runs requests on the bound service.
 */
public class HydraCore {
    public final Context context;
    public final TaggedLogger logger = new TaggedLogger("HydraCore");
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ServiceConnector connector = new ServiceConnector();

    public HydraCore(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A task that ends with the bound service. */
    public Task<RemoteVpnService> createTask() {
        return connector.bind(context);
    }

    public void getVPNState(final ResultCallback<VPNState> callback) {
        createTask().continueWith(new Continuation<RemoteVpnService, Object>() {
            @Override
            public Object then(Task<RemoteVpnService> task) {
                if (task.isFaulted() || task.isCancelled()) {
                    callback.onFailure(HydraException.cast(task.getError()));
                } else {
                    callback.onSuccess(task.getResult().getState());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void stopVpn(final String reason, final CompletionCallback callback) {
        createTask().continueWith(new Continuation<RemoteVpnService, Object>() {
            @Override
            public Object then(Task<RemoteVpnService> task) {
                if (task.isFaulted() || task.isCancelled()) {
                    callback.onError(HydraException.cast(task.getError()));
                } else {
                    task.getResult().stopVpn(reason, new VpnCallback.Stub() {
                        @Override
                        public void onSuccess() {
                            handler.post(callback::onComplete);
                        }

                        @Override
                        public void onError(final ExceptionContainer error) {
                            handler.post(() -> callback.onError(error.getException()));
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
