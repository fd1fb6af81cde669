package app.vpn.bridge;

/**
 * Queued by VpnServiceBinder.registerMessageListener. The listener is registered only when the
 * executor runs this task.
 */
public final class RegisterStateListenerTask implements Runnable {
    public final VpnServiceBinder service;
    public final RemoteListener listener;

    public RegisterStateListenerTask(VpnServiceBinder vpnServiceBinder, RemoteListener RemoteListener) {
        this.service = vpnServiceBinder;
        this.listener = RemoteListener;
    }

    @Override
    public final void run() {
        VpnServiceBinder vpnServiceBinder = this.service;
        RemoteListener RemoteListener = this.listener;
        vpnServiceBinder.vpnService.messageListeners.register(RemoteListener);
    }
}
