/*
 * Moves VPN state changes and errors onto the executor: each call queues its own task
 * (StateChangeTask or ErrorNotificationTask) holding this listener and the value. With an executor
 * that runs tasks in order, events keep the order they were reported in.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import app.vpn.callback.VpnEventListener;

import java.util.concurrent.Executor;

public class ExecutorVpnListener implements VpnEventListener {

    public final VpnEventListener delegate;
    public final Executor executor;

    public ExecutorVpnListener(VpnEventListener delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void vpnStateChanged(VPNState vpnState) {
        executor.execute(new StateChangeTask(this, vpnState));
    }

    @Override
    public void vpnError(HydraException error) {
        executor.execute(new ErrorNotificationTask(this, error));
    }
}
