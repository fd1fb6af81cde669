/*
 * Network change listener that forwards each online or offline change to the service's
 * reconnectManager, reading that field at each event rather than at construction.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.network.observer.ConnectionObserver.NetworkChangeListener;

public final class ServiceToggleCallback implements NetworkChangeListener {
    public final AFVpnService self;

    public ServiceToggleCallback(AFVpnService target) {
        self = target;
    }

    @Override
    public final void onNetworkChange(boolean online) {
        self.reconnectManager.onNetworkChange(online);
    }
}
