package app.vpn.bridge;

/**
 * Queued by VpnServiceBinder.registerDataCallback. The callback is registered only when the
 * executor runs this task.
 */
public final class RegisterServiceListenerTask implements Runnable {
    public final VpnServiceBinder service;
    public final DataCallback listener;

    public RegisterServiceListenerTask(VpnServiceBinder vpnServiceBinder, DataCallback dataCallback) {
        this.service = vpnServiceBinder;
        this.listener = dataCallback;
    }

    @Override
    public final void run() {
        service.vpnService.dataCallbacks.register(listener);
    }
}
