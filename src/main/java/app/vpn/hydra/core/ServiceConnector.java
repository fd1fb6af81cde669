package app.vpn.hydra.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.anchorfree.hydrasdk.exceptions.VPNException;

import app.vpn.bridge.RemoteVpnService;
import bolts.Task;
import bolts.TaskCompletionSource;

/**
 * Binds to the app's VPN service once and hands out the bound service; a lost binding is bound
 * again on the next call.
 */
public class ServiceConnector implements ServiceConnection {
    public static final String SERVICE_CLASS = "com.anchorfree.hydrasdk.vpnservice.AFVpnService";

    private TaskCompletionSource<RemoteVpnService> binding;

    public synchronized Task<RemoteVpnService> bind(Context context) {
        if (binding == null) {
            binding = new TaskCompletionSource<>();
            Intent intent = new Intent().setClassName(context, SERVICE_CLASS);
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
        if (binding == null) {
            binding = new TaskCompletionSource<>();
        }
        binding.trySetResult(RemoteVpnService.Stub.asInterface(service));
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        if (binding != null) {
            binding.trySetError(new VPNException(181, "Connection with the VPN service was lost"));
        }
        binding = null;
    }
}
