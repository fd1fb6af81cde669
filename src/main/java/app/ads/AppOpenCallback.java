/*
 * Keeps AppOpenManager's static cached ad and showing flag in step with the app-open ad's
 * lifecycle. Once the current ad is dismissed, it requests the next one through the held manager.
 */
package app.ads;

import com.norvovex.proxyfreevpn.Cmn_ad.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Show/dismiss callbacks wired to a loaded app-open ad. */
public class AppOpenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    /**
     * A failed show leaves both static fields as they were.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
