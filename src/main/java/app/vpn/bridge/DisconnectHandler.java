package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.sdk.tasks.ApiRequest2;
import app.sdk.tasks.Task;

import java.util.List;

public final class DisconnectHandler implements ApiRequest2 {
    public final RemoteCallback callback;

    public DisconnectHandler(RemoteCallback listener) {
        callback = listener;
    }

    /**
     * Always reports completion, whatever the task's outcome.
     */
    @Override
    public final Object apply(Task task) {
        List<Integer> list = AFVpnService.P;
        callback.onComplete();
        return null;
    }
}
