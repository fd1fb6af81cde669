/*
 * Runnable that, when run, unregisters the held DataCallback from the dataCallbacks of the owner's
 * vpnService.
 */
package app.vpn.bridge;

public final class DataCallbackRemover implements Runnable {

    public final VpnServiceBinder owner;
    public final DataCallback listener;

    public DataCallbackRemover(VpnServiceBinder owner, DataCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.vpnService.dataCallbacks.unregister(listener);
    }
}
