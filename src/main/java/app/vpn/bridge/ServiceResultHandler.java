package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.sdk.tasks.ApiRequest2;
import app.sdk.tasks.Task;

/**
 * Task continuation that hands the finished task to the service and always yields null.
 */
public final class ServiceResultHandler implements ApiRequest2 {
    public final AFVpnService service;

    public ServiceResultHandler(AFVpnService target) {
        service = target;
    }

    @Override
    public final Object apply(Task task) {
        service.p0(task);
        return null;
    }
}
