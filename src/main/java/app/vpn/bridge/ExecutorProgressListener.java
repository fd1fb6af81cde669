package app.vpn.bridge;

import app.vpn.callback.ProgressListener;

import java.util.concurrent.Executor;

/**
 * Each rx/tx byte-count pair is queued as its own executor task instead of being handled on the
 * reporting thread.
 */
public class ExecutorProgressListener implements ProgressListener {

    public final ProgressListener delegate;
    public final Executor executor;

    public ExecutorProgressListener(ProgressListener delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onProgress(long rxBytes, long txBytes) {
        executor.execute(new StatsUpdateTask(this, rxBytes, txBytes));
    }
}
