package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.Continuation;
import bolts.Task;

import java.util.List;

public final class DisconnectHandler implements Continuation {
    public final RemoteCallback callback;

    public DisconnectHandler(RemoteCallback listener) {
        callback = listener;
    }

    /**
     * Always reports completion, whatever the task's outcome.
     */
    @Override
    public final Object then(Task task) {
        List<Integer> list = AFVpnService.PERMISSION_ERRORS;
        callback.onComplete();
        return null;
    }
}
