package app.vpn.state;

import app.vpn.async.ConnectCallback;
import app.log.TaggedLogger;

public final class CancelStartTask implements Runnable {
    public final ConnectCallback completion;
    public final VpnController transport;

    @Override
    public final void run() {
        VpnController vpnController = this.transport;
        ConnectCallback connectCallback = this.completion;
        synchronized (vpnController) {
            // Under the controller lock, so ConfigUpdateTask stops treating a start as pending.
            vpnController.startListener = null;
        }
        TaggedLogger taggedLogger = VpnController.logger;
        TaggedLogger.sLogger.write(taggedLogger.tag, "startVpnActually cancelling task");
        // Done outside the lock; the task StartVpnTask returned then ends cancelled.
        connectCallback.cancel();
    }

    public CancelStartTask(VpnController vpnController, ConnectCallback connectCallback) {
        this.transport = vpnController;
        this.completion = connectCallback;
    }
}
