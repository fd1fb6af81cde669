package app.vpn.bridge;

/**
 * Queued by VpnServiceBinder.registerMessageListener. The listener is registered only when the
 * executor runs this task.
 */
public final class RegisterStateListenerTask implements Runnable {
    public final VpnServiceBinder service;
    public final RemoteListener listener;

    public RegisterStateListenerTask(VpnServiceBinder vpnServiceBinder, RemoteListener remoteListener) {
        this.service = vpnServiceBinder;
        this.listener = remoteListener;
    }

    @Override
    public final void run() {
        service.vpnService.messageListeners.register(listener);
    }
}
