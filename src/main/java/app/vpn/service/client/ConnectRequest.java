/*
 * Continuation that turns the service's callback-based startVpn into a Bolts task: then calls
 * startVpn on the bound service and returns a task that the callback from completing finishes.
 * UpdateRulesRequest attaches it with onSuccessTask, so it runs only after the bind succeeded.
 * LocationRequest reuses completing for commands.
 */
package app.vpn.service.client;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.ExceptionContainer;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;

import app.vpn.bridge.RemoteCallback;
import app.vpn.bridge.RemoteVpnService;
import app.vpn.hydra.core.HydraCore;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

/**
 * Asks the bound VPN service to start with the location, reason, app policy and start bundle; the
 * task ends when the service reports the start done or failed.
 */
public class ConnectRequest implements Continuation<RemoteVpnService, Task<Object>> {
    public final HydraCore core;
    public final String location;
    public final String reason;
    public final AppPolicy appPolicy;
    public final Bundle bundle;

    public ConnectRequest(HydraCore core, String location, String reason, AppPolicy appPolicy, Bundle bundle) {
        this.core = core;
        this.location = location;
        this.reason = reason;
        this.appPolicy = appPolicy;
        this.bundle = bundle;
    }

    @Override
    public Task<Object> then(Task<RemoteVpnService> task) {
        final TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        // The returned task stays pending until the service calls back, and the chain waits on it.
        task.getResult().startVpn(location, reason, appPolicy, bundle, completing(result));
        return result.getTask();
    }

    /** A service callback that ends the task: done, or failed with the service's error. */
    public static RemoteCallback.Stub completing(final TaskCompletionSource<Object> result) {
        return new RemoteCallback.Stub() {
            @Override
            public void onComplete() {
                // trySetResult ignores any later callback once the task is finished, so a
                // duplicate report does not throw.
                result.trySetResult(null);
            }

            @Override
            public void onFailure(ExceptionContainer error) {
                // The task fails with the exception unwrapped from the container, which
                // ConnectListener later casts.
                result.trySetError(error.getException());
            }
        };
    }
}
