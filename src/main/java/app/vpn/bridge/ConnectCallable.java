package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.Task;

import java.util.concurrent.Callable;

public final class ConnectCallable implements Callable {
    public final AFVpnService service;
    public final Task result;

    public ConnectCallable(AFVpnService target, Task task) {
        service = target;
        result = task;
    }

    /**
     * May throw InterruptedException while it waits for the task; otherwise it always returns null.
     */
    @Override
    public final Object call() throws InterruptedException {
        result.waitForCompletion();
        return null;
    }
}
