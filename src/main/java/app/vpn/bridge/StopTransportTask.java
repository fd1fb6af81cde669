/*
 * Runnable that tells the service's current transport API to stop, reading the transport field
 * when it runs, so the latest instance is the one stopped.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import java.util.Objects;

public final class StopTransportTask implements Runnable {
    public final AFVpnService service;

    public StopTransportTask(AFVpnService target) {
        service = target;
    }

    @Override
    public final void run() {
        VpnServiceApi api = service.transport;
        // Throws NullPointerException when the service has no API instance, so stopVpn is never
        // skipped silently.
        Objects.requireNonNull(api, (String) null);
        api.stopVpn();
    }
}
