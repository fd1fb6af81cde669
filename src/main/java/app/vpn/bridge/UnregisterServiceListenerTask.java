package app.vpn.bridge;

/**
 * Queued by VpnServiceBinder.unregisterStateListenerAsync. The listener stays registered until the
 * executor runs this task.
 */
public final class UnregisterServiceListenerTask implements Runnable {
    public final VpnServiceBinder service;
    public final VpnStateListener listener;

    public UnregisterServiceListenerTask(VpnServiceBinder vpnServiceBinder, VpnStateListener stateListener) {
        this.service = vpnServiceBinder;
        this.listener = stateListener;
    }

    @Override
    public final void run() {
        service.vpnService.stateListeners.unregister(listener);
    }
}
