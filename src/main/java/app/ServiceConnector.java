/*
 * Shares one pending bind among callers: bind calls bindService once and gives every caller the
 * same task. The connection callbacks later complete that task with the service's AIDL interface
 * or with an error. All three methods synchronize on the connector, and a disconnect clears the
 * pending task so the next bind starts over.
 */
package app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import bolts.Task;
import bolts.TaskCompletionSource;

/**
 * Binds to the telemetry service once and hands out its interface; a lost binding is bound again on the next call.
 */
public class ServiceConnector implements ServiceConnection {
    public static final String SERVICE_CLASS = "com.northghost.ucr.UCRService";

    private TaskCompletionSource<IUCRService> binding;

    public synchronized Task<IUCRService> bind(Context context) {
        if (binding == null) {
            binding = new TaskCompletionSource<>();
            Intent intent = new Intent().setClassName(context, SERVICE_CLASS);
            // If the system refuses the bind, the slot is cleared so a later call can try again,
            // and this caller gets a failed task.
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                binding = null;
                return Task.forError(new IllegalStateException("Cannot bind to the telemetry service"));
            }
        }
        return binding.getTask();
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        if (binding == null) {
            binding = new TaskCompletionSource<>();
        }
        // trySet rather than set, so a callback arriving for an already completed task is ignored
        // instead of throwing.
        if (service == null) {
            binding.trySetError(new IllegalStateException("The telemetry service gave no binder"));
        } else {
            binding.trySetResult(IUCRService.Stub.asInterface(service));
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        binding = null;
    }
}
