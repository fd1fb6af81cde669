/*
 * Runnable that completes the held Bolts TaskCompletionSource successfully with a null result.
 */
package app.vpn.bridge;

import bolts.TaskCompletionSource;

public final class CompletionTask implements Runnable {
    public final TaskCompletionSource future;

    public CompletionTask(TaskCompletionSource result) {
        future = result;
    }

    @Override
    public final void run() {
        future.setResult(null);
    }
}
