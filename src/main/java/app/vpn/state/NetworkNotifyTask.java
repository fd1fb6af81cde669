package app.vpn.state;

import com.anchorfree.hdr.AFHydra;

import java.util.concurrent.Callable;

public final class NetworkNotifyTask implements Callable {
    public final int networkId;
    public final VpnController transport;

    @Override
    public final Object call() {
        VpnController vpnController = this.transport;
        int i = this.networkId;
        vpnController.log("Notify network");
        // Passes the network id to the native layer without taking the controller lock, unlike
        // start and config updates.
        AFHydra.NativeNW(i);
        return null;
    }

    public NetworkNotifyTask(VpnController vpnController, int i) {
        this.transport = vpnController;
        this.networkId = i;
    }
}
