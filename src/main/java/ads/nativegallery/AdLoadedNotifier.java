/*
 * Runnable that NativeAdPool posts to the main looper after a load, giving every pool listener the
 * new ad's queue index, or -1 when the ad was rejected.
 */
package ads.nativegallery;

public class AdLoadedNotifier implements Runnable {
    public final AdPool pool;
    public final int position;

    public AdLoadedNotifier(AdPool pool, int position) {
        this.pool = pool;
        this.position = position;
    }

    @Override
    public void run() {
        for (AdPool.PoolListener listener : pool.listeners) {
            listener.onAdLoaded(position);
        }
    }
}
