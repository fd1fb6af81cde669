/*
 * Runnable that gives an ExecutorProgressListener's delegate a captured snapshot of the two byte
 * counts through onProgress, with rxBytes first and txBytes second.
 */
package app.vpn.bridge;

public final class StatsUpdateTask implements Runnable {
    public final ExecutorProgressListener owner;
    public final long rxBytes;
    public final long txBytes;

    public StatsUpdateTask(ExecutorProgressListener owner, long rxBytes, long txBytes) {
        this.owner = owner;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }

    @Override
    public final void run() {
        owner.delegate.onProgress(rxBytes, txBytes);
    }
}
