package app.vpn.state;

import com.anchorfree.hdr.AFHydra;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import bolts.CancellationToken;
import bolts.TaskCompletionSource;
import bolts.Task;
import bolts.Continuation;
import app.vpn.callback.ConnectionCallback;
import app.log.TaggedLogger;

import java.util.Objects;

public final class StartVpnTask implements Continuation {
    public final Credentials credentials;
    public final CancellationToken state;
    public final VpnController transport;

    @Override
    public final Object then(Task task) {
        VpnController vpnController = this.transport;
        CancellationToken cancellationToken = this.state;
        Credentials credentials2 = this.credentials;
        Objects.requireNonNull(vpnController);
        // Cancellation is checked here and again after taking the lock, since cancel may arrive
        // while waiting for the monitor.
        if (cancellationToken.isCancellationRequested()) {
            return Task.cancelled();
        }
        if (!task.isFaulted()) {
            Object value = task.getResult();
            // A null result throws here, and a non-Integer result fails the cast.
            Objects.requireNonNull(value, "task must have not null result");
            int intValue = ((Integer) value).intValue();
            synchronized (vpnController) {
                if (cancellationToken.isCancellationRequested()) {
                    return Task.cancelled();
                }
                TaggedLogger taggedLogger = VpnController.logger;
                TaggedLogger.sLogger.debug(taggedLogger.tag, "startVpnActually entered");
                TaskCompletionSource connectCallback = new TaskCompletionSource();
                // The result of the previous task is the tunnel's file descriptor
                String replaceAll = credentials2.config.replaceAll("%FD%", String.valueOf(intValue));
                TaggedLogger taggedLogger2 = VpnController.logger;
                TaggedLogger.sLogger.debug(taggedLogger2.tag, "startHydra: AFHydra.NativeA");
                // A non-null startListener marks a start as pending, which ConfigUpdateTask
                // accepts; CancelStartTask clears it.
                vpnController.startListener = new StartListener(vpnController, connectCallback);
                CancelStartTask cancelStartTask = new CancelStartTask(vpnController, connectCallback);
                cancellationToken.register(cancelStartTask);
                // Listeners hear that the tunnel is connecting before NativeA is called.
                for (ConnectionCallback onConnected : vpnController.callbacks) {
                    onConnected.onConnecting();
                }
                String str = credentials2.attemptId.id;
                // Same monitor, so this re-entry never blocks. State becomes CONNECTING_VPN before
                // the native start, and hydraRunning is set only after NativeA returns.
                synchronized (vpnController) {
                    vpnController.setState(VPNState.CONNECTING_VPN);
                    vpnController.log("Called start");
                    AFHydra.NativeCLC();
                    AFHydra.NativeA(vpnController, replaceAll, true, false, false, vpnController.secondaryDns, str);
                    vpnController.hydraRunning = true;
                }
                // The raw config, still holding its placeholder, is checked after start; problems
                // are only reported and never fail the start.
                String validateConfig = vpnController.validateConfig(credentials2.config);
                if (validateConfig != null) {
                    vpnController.errorReporter.reportError(new IllegalArgumentException(validateConfig));
                }
                // This task completes through connectCallback, which the registered
                // CancelStartTask cancels.
                return connectCallback.getTask();
            }
        }
        // The previous task's error is passed on unchanged.
        return Task.forError(task.getError());
    }

    public StartVpnTask(VpnController vpnController, CancellationToken cancellationToken, Credentials credentials2) {
        this.transport = vpnController;
        this.state = cancellationToken;
        this.credentials = credentials2;
    }
}
