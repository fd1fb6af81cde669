/*
 * Runnable that cancels the service's reconnect controller when it runs, reading the controller
 * field only at run time, so a controller set after construction is still cancelled.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.sdk.vpn.controller.ReconnectController;

public final class CancelReconnectTask implements Runnable {
    /**
     * The service whose reconnectController is read anew on every run.
     */
    public final AFVpnService service;

    public CancelReconnectTask(AFVpnService target) {
        service = target;
    }

    @Override
    public final void run() {
        ReconnectController controller = service.reconnectController;
        // The controller may be unset; then there is nothing to cancel and nothing happens.
        if (controller != null) {
            controller.cancel();
        }
    }
}
