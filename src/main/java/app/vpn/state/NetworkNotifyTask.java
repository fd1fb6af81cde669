/*
 * Callable that logs and forwards a network id to the native layer via AFHydra.NativeNW, without
 * taking the controller lock, and returns null.
 */
package app.vpn.state;

import com.anchorfree.hdr.AFHydra;

import java.util.concurrent.Callable;

public final class NetworkNotifyTask implements Callable {
    public final int networkId;
    public final VpnController transport;

    @Override
    public final Object call() {
        transport.log("Notify network");
        AFHydra.NativeNW(networkId);
        return null;
    }

    public NetworkNotifyTask(VpnController vpnController, int networkId) {
        this.transport = vpnController;
        this.networkId = networkId;
    }
}
