/*
 * Runnable that removes one RemoteListener from the messageListeners of the service behind a
 * VpnServiceBinder; it changes nothing else on the service.
 */
package app.vpn.bridge;

/**
 * Removes a server message listener from the VPN service (the mirror of RegisterStateListenerTask).
 */
public final class UnregisterStateListenerTask implements Runnable {
    public final VpnServiceBinder service;
    public final RemoteListener listener;

    public UnregisterStateListenerTask(VpnServiceBinder vpnServiceBinder, RemoteListener remoteListener) {
        this.service = vpnServiceBinder;
        this.listener = remoteListener;
    }

    @Override
    public final void run() {
        service.vpnService.messageListeners.unregister(listener);
    }
}
