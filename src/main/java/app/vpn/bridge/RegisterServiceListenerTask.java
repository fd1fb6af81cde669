package app.vpn.bridge;

/**
 * Queued by VpnServiceBinder.registerDataCallback. The callback is registered only when the
 * executor runs this task.
 */
public final class RegisterServiceListenerTask implements Runnable {
    public final VpnServiceBinder service;
    public final DataCallback listener;

    public RegisterServiceListenerTask(VpnServiceBinder vpnServiceBinder, DataCallback DataCallback) {
        this.service = vpnServiceBinder;
        this.listener = DataCallback;
    }

    @Override
    public final void run() {
        VpnServiceBinder vpnServiceBinder = this.service;
        DataCallback DataCallback = this.listener;
        vpnServiceBinder.vpnService.dataCallbacks.register(DataCallback);
    }
}
