/*
 * Runnable that cancels a scheduled future, interrupting it if it is running, and then marks the
 * paired Bolts TaskCompletionSource as cancelled, in that order.
 */
package app.vpn.bridge;

import bolts.TaskCompletionSource;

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
        future.cancel(true);
        callback.setCancelled();
    }
}
