package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.Continuation;
import bolts.Task;

/**
 * Passes the captured flag and the finished task to the service, returning null.
 */
public final class ToggleHandler implements Continuation {
    public final AFVpnService service;
    public final boolean enabled;

    public ToggleHandler(AFVpnService target, boolean status) {
        service = target;
        enabled = status;
    }

    @Override
    public final Object then(Task task) {
        service.reconnectManager.setStopped(enabled);
        return null;
    }
}
