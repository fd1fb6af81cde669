/*
 * Runnable that hands a captured VPNState to an ExecutorVpnListener's delegate through
 * vpnStateChanged, on the thread that runs it.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.VPNState;

public final class StateChangeTask implements Runnable {
    public final ExecutorVpnListener owner;
    public final VPNState state;

    public StateChangeTask(ExecutorVpnListener owner, VPNState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void run() {
        owner.delegate.vpnStateChanged(this.state);
    }
}
