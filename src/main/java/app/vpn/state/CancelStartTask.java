package app.vpn.state;

import bolts.TaskCompletionSource;
import app.log.TaggedLogger;

public final class CancelStartTask implements Runnable {
    public final TaskCompletionSource completion;
    public final VpnController transport;

    @Override
    public final void run() {
        VpnController vpnController = this.transport;
        TaskCompletionSource connectCallback = this.completion;
        synchronized (vpnController) {
            // Under the controller lock, so ConfigUpdateTask stops treating a start as pending.
            vpnController.startListener = null;
        }
        TaggedLogger taggedLogger = VpnController.logger;
        TaggedLogger.sLogger.debug(taggedLogger.tag, "startVpnActually cancelling task");
        // Done outside the lock; the task StartVpnTask returned then ends cancelled.
        connectCallback.setCancelled();
    }

    public CancelStartTask(VpnController vpnController, TaskCompletionSource connectCallback) {
        this.transport = vpnController;
        this.completion = connectCallback;
    }
}
