/*
 * Bolts continuation that passes the finished task to the service's reportTaskError, whatever its
 * outcome, and then yields null.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.Continuation;
import bolts.Task;

public final class ServiceResultHandler implements Continuation {
    public final AFVpnService service;

    public ServiceResultHandler(AFVpnService target) {
        service = target;
    }

    @Override
    public final Object then(Task task) {
        service.reportTaskError(task);
        return null;
    }
}
