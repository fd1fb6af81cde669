package app.vpn.state;

import app.vpn.callback.ConnectionCallback;
import app.log.TaggedLogger;

import java.util.concurrent.Callable;

public final class IdleNotifyTask implements Callable {
    public final VpnController transport;

    @Override
    public final Object call() {
        VpnController vpnController = this.transport;
        synchronized (vpnController) {
            // Only a running hydra is stopped. Clearing hydraRunning makes a repeat call just log
            // and skip.
            if (vpnController.hydraRunning) {
                for (ConnectionCallback onConnecting : vpnController.callbacks) {
                    onConnecting.onDisconnected();
                }
                TaggedLogger taggedLogger = VpnController.logger;
                TaggedLogger.sLogger.debug(taggedLogger.tag, "Real connection notifyStopped");
                synchronized (vpnController) {
                    vpnController.notifyStopped();
                    vpnController.hydraRunning = false;
                }
            } else {
                TaggedLogger taggedLogger2 = VpnController.logger;
                TaggedLogger.sLogger.debug(taggedLogger2.tag, "Hydra stopped. Skip");
            }
            // Logged under the lock so both flags are read together.
            VpnController.logger.warningFormatted("Notify idle state with isHydraRunning: %s hasStartListener: %s", vpnController.hydraRunning, vpnController.startListener != null);
        }
        return null;
    }

    public IdleNotifyTask(VpnController vpnController) {
        this.transport = vpnController;
    }
}
