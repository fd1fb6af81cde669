/*
 * Wraps a ServiceConnector that binds once to the VPN service and keeps that binding; every
 * request first awaits createTask and then calls the bound service. State, error and traffic
 * events from the service are posted to the main looper and passed to HydraSdk's static listener
 * lists. Request outcomes also reach callers on the main thread: getVPNState and stopVpn continue
 * on the UI executor, and stopVpn's service callback is posted through handler.
 */
package app.vpn.hydra.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import com.anchorfree.hydrasdk.HydraSdk;

import app.log.TaggedLogger;
import app.vpn.bridge.TrafficListener;
import app.vpn.bridge.VpnStateListener;
import app.vpn.callback.ProgressListener;
import app.vpn.callback.VpnEventListener;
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
    /**
     * Main-looper handler shared by both listeners and stopVpn, so their callbacks land on the
     * main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Hands the service's state changes and errors to HydraSdk's listeners, on the main thread. */
    public final VpnStateListener stateListener = new VpnStateListener.Stub() {
        @Override
        public void vpnStateChanged(final VPNState state) {
            handler.post(() -> {
                // The list is read when the posted runnable runs, not when the event arrived, so a
                // listener added in between still gets the event.
                for (VpnEventListener listener : HydraSdk.vpnListeners) {
                    listener.vpnStateChanged(state);
                }
            });
        }

        @Override
        public void onError(final ExceptionContainer error) {
            handler.post(() -> {
                for (VpnEventListener listener : HydraSdk.vpnListeners) {
                    // getException unwraps the service's error container into the exception handed
                    // to each listener.
                    listener.vpnError(error.getException());
                }
            });
        }
    };
    /** Hands the service's traffic counters (received, sent) to HydraSdk's traffic listeners, on the main thread. */
    public final TrafficListener trafficListener = new TrafficListener.Stub() {
        @Override
        public void onTraffic(final long bytesRx, final long bytesTx) {
            handler.post(() -> {
                for (ProgressListener listener : HydraSdk.trafficListeners) {
                    listener.onProgress(bytesRx, bytesTx);
                }
            });
        }
    };
    /**
     * Built with both listeners, so every successful bind registers them on the service before the
     * bind task completes.
     */
    public final ServiceConnector connector = new ServiceConnector(stateListener, trafficListener);

    public HydraCore(Context context) {
        // Keeps only the application context, so the stored context and the binding are not tied
        // to any activity passed in.
        this.context = context.getApplicationContext();
    }

    /** A task that ends with the bound service. */
    public Task<RemoteVpnService> createTask() {
        // Repeated calls share one pending or completed bind task until the connection is lost.
        return connector.bind(context);
    }

    public void getVPNState(final ResultCallback<VPNState> callback) {
        createTask().continueWith(new Continuation<RemoteVpnService, Object>() {
            @Override
            public Object then(Task<RemoteVpnService> task) {
                // A faulted bind and a cancelled bind both go to onFailure, with the task's error
                // passed through HydraException.cast.
                if (task.isFaulted() || task.isCancelled()) {
                    callback.onFailure(HydraException.cast(task.getError()));
                } else {
                    // getState is called on the UI thread, directly on the local service object.
                    callback.onSuccess(task.getResult().getState());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** Whether the VPN is paused (it waits to connect again). */
    public void isPaused(final ResultCallback<Boolean> callback) {
        getVPNState(new ResultCallback<VPNState>() {
            @Override
            public void onSuccess(VPNState state) {
                // Only PAUSED gives true; every other state gives false.
                callback.onSuccess(state == VPNState.PAUSED);
            }

            @Override
            public void onFailure(HydraException e) {
                callback.onFailure(e);
            }
        });
    }

    public void stopVpn(final String reason, final CompletionCallback callback) {
        createTask().continueWith(new Continuation<RemoteVpnService, Object>() {
            @Override
            public Object then(Task<RemoteVpnService> task) {
                if (task.isFaulted() || task.isCancelled()) {
                    callback.onError(HydraException.cast(task.getError()));
                } else {
                    // The stop outcome arrives later through this VpnCallback, not when stopVpn
                    // returns.
                    task.getResult().stopVpn(reason, new VpnCallback.Stub() {
                        @Override
                        public void onSuccess() {
                            // Posted to the main handler because the service may call back on
                            // another thread.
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
