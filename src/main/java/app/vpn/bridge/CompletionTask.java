package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.TaskCompletionSource;

import java.util.List;

public final class CompletionTask implements Runnable {
    public final TaskCompletionSource future;

    public CompletionTask(TaskCompletionSource result) {
        future = result;
    }

    @Override
    public final void run() {
        List<Integer> list = AFVpnService.PERMISSION_ERRORS;

        future.setResult(null);
    }
}
