package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.sdk.tasks.ApiRequest2;
import app.sdk.tasks.Task;

/**
 * Passes the captured flag and the finished task to the service, returning null.
 */
public final class ToggleHandler implements ApiRequest2 {
    public final AFVpnService service;
    public final boolean enabled;

    public ToggleHandler(AFVpnService target, boolean status) {
        service = target;
        enabled = status;
    }

    @Override
    public final Object apply(Task task) {
        service.t0(enabled, task);
        return null;
    }
}
