/*
 * Timer task that empties the gallery adapter's per-position native ad map and sets its
 * pending-load counter to the number of prefetched ads.
 */
package app.ui;

import com.norvovex.proxyfreevpn.video.DisplayCategoryActivity;

import ads.nativegallery.NativeAdPool;

import java.util.TimerTask;

public class CacheResetTask extends TimerTask {
    public final DisplayCategoryActivity activity;

    public CacheResetTask(DisplayCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NativeAdPool pool = activity.gridAdapter.adPool;
        // A TimerTask runs on the timer's own thread, so both updates happen under the pool's
        // lock, together, for other code that synchronizes on the same pool.
        synchronized (pool) {
            pool.adsByPosition.clear();
            pool.pendingLoads = pool.prefetchedAds.size();
        }
    }
}
