/*
 * Bolts continuation that ignores the previous task and yields the service's vpnState field as it
 * stands when the continuation runs.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.Continuation;
import bolts.Task;

public final class ServiceFieldGetter implements Continuation {
    public final AFVpnService service;

    public ServiceFieldGetter(AFVpnService target) {
        service = target;
    }

    @Override
    public final Object then(Task task) {
        return service.vpnState;
    }
}
