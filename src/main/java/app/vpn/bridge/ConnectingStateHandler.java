/*
 * Bolts continuation that moves the service into VPNState.CONNECTING_CREDENTIALS once the previous
 * task ends in any state, then yields a null result.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import bolts.Continuation;
import bolts.Task;

public final class ConnectingStateHandler implements Continuation {
    public final AFVpnService self;

    public ConnectingStateHandler(AFVpnService target) {
        self = target;
    }

    @Override
    public final Object then(Task task) {
        self.vpnStateChanged(VPNState.CONNECTING_CREDENTIALS);
        return null;
    }
}
