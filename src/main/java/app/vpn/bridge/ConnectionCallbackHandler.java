package app.vpn.bridge;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.sdk.tasks.ApiRequest2;
import app.sdk.tasks.Task;
import app.vpn.callback.CompletionCallback;

import java.util.List;

public final class ConnectionCallbackHandler implements ApiRequest2 {
    public final CompletionCallback callback;

    public ConnectionCallbackHandler(CompletionCallback listener) {
        callback = listener;
    }

    @Override
    public final Object apply(Task task) {
        List<Integer> list = AFVpnService.P;

        // Every task that did not fail reports onComplete, so exactly one callback fires per task.
        if (task.isFailed()) {
            callback.onError(HydraException.cast(task.getException()));
        } else {
            callback.onComplete();
        }
        return null;
    }
}
