/*
 * Bolts continuation that sets the reconnect manager's stopped flag to the value captured at
 * construction, once the previous task ends in any state.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.Continuation;
import bolts.Task;

public final class ToggleHandler implements Continuation {
    public final AFVpnService service;
    public final boolean stopped;

    public ToggleHandler(AFVpnService target, boolean stop) {
        service = target;
        stopped = stop;
    }

    @Override
    public final Object then(Task task) {
        service.reconnectManager.setStopped(stopped);
        return null;
    }
}
