/*
 * Runnable that, when run, unregisters the held TrafficListener from the trafficListeners of the
 * owner's vpnService.
 */
package app.vpn.bridge;

public final class TrafficListenerRemover implements Runnable {

    public final VpnServiceBinder owner;
    public final TrafficListener listener;

    public TrafficListenerRemover(VpnServiceBinder owner, TrafficListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.vpnService.trafficListeners.unregister(listener);
    }
}
