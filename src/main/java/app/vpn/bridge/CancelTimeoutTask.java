package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.ScheduledFuture;

public final class CancelTimeoutTask implements Runnable {
    public final ScheduledFuture future;
    public final TaskCompletionSource callback;

    public CancelTimeoutTask(ScheduledFuture future, TaskCompletionSource cs) {
        this.future = future;
        callback = cs;
    }

    @Override
    public final void run() {
        List<Integer> list = AFVpnService.PERMISSION_ERRORS;

        // Order matters: the future is cancelled, interrupting it if running, before the
        // completion source is marked cancelled.
        future.cancel(true);
        callback.setCancelled();
    }
}
