/*
 * Runnable that AdPool posts to the main looper after a reset, calling onReset on each listener.
 */
package ads.nativegallery;

public class ResetNotifier implements Runnable {
    public final AdPool pool;

    public ResetNotifier(AdPool pool) {
        this.pool = pool;
    }

    @Override
    public void run() {
        for (AdPool.PoolListener listener : pool.listeners) {
            listener.onReset();
        }
    }
}
