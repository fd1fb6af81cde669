package app.vpn.reconnect;

import com.anchorfree.hydrasdk.reconnect.VpnStartArguments;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.log.TaggedLogger;
import app.vpn.callback.CompletionCallback;

/**
 * Starts the VPN service again with saved start arguments.
 */
public class ReconnectManager {
    public final TaggedLogger logger = new TaggedLogger("ReconnectManager");
    public final AFVpnService service;
    public VpnStartArguments vpnStartArguments;

    public ReconnectManager(AFVpnService service) {
        this.service = service;
    }

    public void start(VpnStartArguments arguments) {
        vpnStartArguments = arguments;
        service.P0(arguments.location, arguments.reason, arguments.appPolicy, arguments.extra, CompletionCallback.EMPTY);
    }
}
