/*
 * Continuation that runs after the tunnel is built. It reads the tun file descriptor from the
 * previous task's result, fills it into the config and starts Hydra with AFHydra.NativeA. A
 * StartListener and a CancelStartTask share one TaskCompletionSource, and that source's task is
 * returned, so the chain stays pending until the source is settled. A faulted input is passed on
 * as an error, and a requested cancellation yields a cancelled task.
 */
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
    public final CancellationToken cancellationToken;
    public final VpnController transport;

    @Override
    public final Object then(Task task) {
        Objects.requireNonNull(transport);
        // This first check lets a cancelled start return before it reads the previous result or
        // takes the lock.
        if (cancellationToken.isCancellationRequested()) {
            return Task.cancelled();
        }
        if (!task.isFaulted()) {
            Object value = task.getResult();
            Objects.requireNonNull(value, "task must have not null result");
            int tunFd = ((Integer) value).intValue();
            synchronized (transport) {
                // Checked again under the lock because cancellation can be requested between the
                // first check and acquiring the monitor.
                if (cancellationToken.isCancellationRequested()) {
                    return Task.cancelled();
                }
                TaggedLogger.sLogger.debug(VpnController.logger.tag, "startVpnActually entered");
                TaskCompletionSource connectCallback = new TaskCompletionSource();
                // The result of the previous task is the tunnel's file descriptor
                String config = credentials.config.replaceAll("%FD%", String.valueOf(tunFd));
                TaggedLogger.sLogger.debug(VpnController.logger.tag, "startHydra: AFHydra.NativeA");
                // A non-null startListener marks a pending start: ConfigUpdateTask treats it like
                // a running Hydra, and CancelStartTask resets it to null.
                transport.startListener = new StartListener(transport, connectCallback);
                CancelStartTask cancelStartTask = new CancelStartTask(transport, connectCallback);
                // If the token is cancelled later, CancelStartTask cancels connectCallback, so the
                // returned task ends as cancelled.
                cancellationToken.register(cancelStartTask);
                // Listeners hear that the tunnel is connecting before NativeA is called.
                for (ConnectionCallback callback : transport.callbacks) {
                    callback.onConnecting();
                }
                String attemptId = credentials.attemptId.id;
                synchronized (transport) {
                    transport.setState(VPNState.CONNECTING_VPN);
                    transport.log("Called start");
                    AFHydra.NativeCLC();
                    AFHydra.NativeA(transport, config, true, false, false, transport.secondaryDns, attemptId);
                    // The flag is set only after NativeA returns; IdleNotifyTask reads it to
                    // decide whether to send onDisconnected.
                    transport.hydraRunning = true;
                }
                // Validation runs on the raw config after the start has been issued; a problem is
                // only reported and does not stop the start.
                String configError = transport.validateConfig(credentials.config);
                if (configError != null) {
                    transport.errorReporter.reportError(new IllegalArgumentException(configError));
                }
                return connectCallback.getTask();
            }
        }
        // Reached only when the input task faulted; its error is passed on unchanged.
        return Task.forError(task.getError());
    }

    public StartVpnTask(VpnController vpnController, CancellationToken cancellationToken, Credentials credentials) {
        this.transport = vpnController;
        this.cancellationToken = cancellationToken;
        this.credentials = credentials;
    }
}
