/*
 * Handles the native side going idle. Under the controller's lock, if Hydra is marked running, it
 * calls onDisconnected on every registered callback, then notifyStopped, and clears hydraRunning;
 * otherwise it only logs. In both cases it logs the resulting running and pending-start flags.
 */
package app.vpn.state;

import app.vpn.callback.ConnectionCallback;
import app.log.TaggedLogger;

import java.util.concurrent.Callable;

public final class IdleNotifyTask implements Callable {
    public final VpnController transport;

    @Override
    public final Object call() {
        synchronized (transport) {
            if (transport.hydraRunning) {
                for (ConnectionCallback callback : transport.callbacks) {
                    callback.onDisconnected();
                }
                TaggedLogger.sLogger.debug(VpnController.logger.tag, "Real connection notifyStopped");
                // Re-entering the monitor already held above is harmless because Java locks are
                // reentrant.
                synchronized (transport) {
                    transport.notifyStopped();
                    // Clearing the flag after notifying means a repeated idle notification takes
                    // the skip branch and sends no second onDisconnected.
                    transport.hydraRunning = false;
                }
            } else {
                TaggedLogger.sLogger.debug(VpnController.logger.tag, "Hydra stopped. Skip");
            }
            VpnController.logger.warningFormatted("Notify idle state with isHydraRunning: %s hasStartListener: %s", transport.hydraRunning, transport.startListener != null);
        }
        return null;
    }

    public IdleNotifyTask(VpnController vpnController) {
        this.transport = vpnController;
    }
}
