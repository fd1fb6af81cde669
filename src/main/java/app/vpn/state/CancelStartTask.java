/*
 * Runnable registered on a start's cancellation token that abandons the pending VPN start: it
 * clears the controller's start listener under the controller's lock, then cancels the completion
 * source whose task the start chain returned.
 */
package app.vpn.state;

import bolts.TaskCompletionSource;
import app.log.TaggedLogger;

public final class CancelStartTask implements Runnable {
    public final TaskCompletionSource completion;
    public final VpnController transport;

    @Override
    public final void run() {
        // Locking the controller keeps this reset from interleaving with StartVpnTask, which sets
        // startListener while holding the same monitor.
        synchronized (transport) {
            transport.startListener = null;
        }
        TaggedLogger.sLogger.debug(VpnController.logger.tag, "startVpnActually cancelling task");
        completion.setCancelled();
    }

    public CancelStartTask(VpnController vpnController, TaskCompletionSource connectCallback) {
        this.transport = vpnController;
        this.completion = connectCallback;
    }
}
