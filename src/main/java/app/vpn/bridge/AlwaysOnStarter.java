/*
 * Runnable that restarts the VPN from saved start arguments. It loads them from the service and,
 * if there are any, logs them and hands them to the service's ReconnectManager; if none were saved
 * it only logs a warning.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.reconnect.VpnStartArguments;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.log.TaggedLogger;
import app.vpn.reconnect.ReconnectManager;

import java.util.Objects;

public final class AlwaysOnStarter implements Runnable {
    public final AFVpnService service;

    public AlwaysOnStarter(AFVpnService target) {
        service = target;
    }

    @Override
    public final void run() {
        VpnStartArguments args = service.loadStartArguments();
        if (args != null) {
            service.logger.warning(String.format("Got start arguments %s", args));
            ReconnectManager manager = service.reconnectManager;
            // A null reconnectManager throws NullPointerException here, before start is reached.
            Objects.requireNonNull(manager, (String) null);
            manager.start(args);
        } else {
            TaggedLogger.sLogger.warning(service.logger.tag, "No start arguments for vpn always on");
        }
    }
}
