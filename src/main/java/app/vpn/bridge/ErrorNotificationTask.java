/*
 * Runnable that delivers a captured HydraException to an ExecutorVpnListener's delegate through
 * vpnError, on the thread that runs it.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public final class ErrorNotificationTask implements Runnable {
    public final ExecutorVpnListener owner;
    public final HydraException error;

    public ErrorNotificationTask(ExecutorVpnListener owner, HydraException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.delegate.vpnError(this.error);
    }
}
