package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.sdk.tasks.CompletionSource;

import java.util.List;

public final class CompletionTask implements Runnable {
    public final CompletionSource future;

    public CompletionTask(CompletionSource result) {
        future = result;
    }

    @Override
    public final void run() {
        List<Integer> list = AFVpnService.P;

        future.setResult(null);
    }
}
