package app.vpn.bridge;

/**
 * Queued by VpnServiceBinder.unregisterStateListenerAsync. The listener stays registered until the
 * executor runs this task.
 */
public final class UnregisterServiceListenerTask implements Runnable {
    public final VpnServiceBinder service;
    public final VpnStateListener listener;

    public UnregisterServiceListenerTask(VpnServiceBinder vpnServiceBinder, VpnStateListener VpnStateListener) {
        this.service = vpnServiceBinder;
        this.listener = VpnStateListener;
    }

    @Override
    public final void run() {
        VpnServiceBinder vpnServiceBinder = this.service;
        VpnStateListener VpnStateListener = this.listener;
        vpnServiceBinder.vpnService.stateListeners.unregister(VpnStateListener);
    }
}
