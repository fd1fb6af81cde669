package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.sdk.tasks.ApiRequest2;
import app.sdk.tasks.Task;

public final class ServiceFieldGetter implements ApiRequest2 {
    public final AFVpnService service;

    public ServiceFieldGetter(AFVpnService target) {
        service = target;
    }

    @Override
    public final Object apply(Task task) {
        // Ignores the task and returns the service's value as read at run time.
        return service.w;
    }
}
