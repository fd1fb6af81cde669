/*
 * Holds one TaskCompletionSource per binding. bind creates it and asks Android to bind;
 * onServiceConnected registers both listeners and completes it with the service;
 * onServiceDisconnected fails it and clears it. All three methods are synchronized, so a connect
 * callback cannot race a bind call over the shared field.
 */
package app.vpn.hydra.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.anchorfree.hydrasdk.exceptions.VPNException;

import app.vpn.bridge.RemoteVpnService;
import app.vpn.bridge.TrafficListener;
import app.vpn.bridge.VpnStateListener;
import bolts.Task;
import bolts.TaskCompletionSource;

/**
 * Binds to the app's VPN service once and hands out the bound service, with the state and traffic
 * listeners registered on it; a lost binding is bound again on the next call.
 */
public class ServiceConnector implements ServiceConnection {
    public static final String SERVICE_CLASS = "com.anchorfree.hydrasdk.vpnservice.AFVpnService";

    private TaskCompletionSource<RemoteVpnService> binding;
    private final VpnStateListener stateListener;
    private final TrafficListener trafficListener;

    public ServiceConnector(VpnStateListener stateListener, TrafficListener trafficListener) {
        this.stateListener = stateListener;
        this.trafficListener = trafficListener;
    }

    public synchronized Task<RemoteVpnService> bind(Context context) {
        if (binding == null) {
            binding = new TaskCompletionSource<>();
            Intent intent = new Intent().setClassName(context, SERVICE_CLASS);
            // When bindService refuses, the field is cleared before the task is failed, so the
            // next call tries again instead of getting back the failed task.
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                TaskCompletionSource<RemoteVpnService> failed = binding;
                binding = null;
                failed.setError(new VPNException(181, "Cannot bind to the VPN service"));
                return failed.getTask();
            }
        }
        return binding.getTask();
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        // A connect can arrive with no pending source, for example when Android rebinds by itself
        // after a disconnect cleared it; a fresh source is made so later bind calls get this
        // service.
        if (binding == null) {
            binding = new TaskCompletionSource<>();
        }
        if (service == null) {
            // trySetError is used because the source may already be finished; in that case the
            // error is dropped.
            binding.trySetError(new VPNException(181, "The VPN service gave no binder"));
            return;
        }
        RemoteVpnService remote = RemoteVpnService.Stub.asInterface(service);
        remote.registerStateListenerAsync(stateListener);
        remote.registerTrafficListenerAsync(trafficListener);
        // trySetResult ignores a second connect on a source that is already done, so the first
        // service object stays the result.
        binding.trySetResult(remote);
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        if (binding != null) {
            // Callers still waiting fail, and clearing the field makes the next bind start over.
            binding.trySetError(new VPNException(181, "Connection with the VPN service was lost"));
        }
        binding = null;
    }
}
