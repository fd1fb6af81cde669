/*
 * Shows an interstitial ad before DisplayCategoryActivity opens its category video screen, and is
 * run after a delayed loading dialog. openShowCateVideo is called from the ad's dismiss callback,
 * or directly when no interstitial ad id is stored.
 */
package app.ui;

import com.norvovex.proxyfreevpn.video.DisplayCategoryActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdEventListener;
import app.ads.InterstitialAdManager;

public class DisplayCategoryAdRunnable implements Runnable {
    public final DisplayCategoryActivity activity;

    public DisplayCategoryAdRunnable(DisplayCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loading dialog goes away before the ad or the next screen appears.
        activity.loadingDialog.dismissLoading();
        if (!activity.prefs.getInterstitialAdId().equalsIgnoreCase("")) {
            InterstitialAd interstitialAd = InterstitialAdManager.getInterstitial(new AdEventListener() {
                @Override
                public boolean onAdDismissed() {
                    activity.openShowCateVideo();
                    return false;
                }

                @Override
                public boolean onAdLoadFailed() {
                    return false;
                }
            });
            // Nothing is shown when getInterstitial returns null.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
        } else {
            activity.openShowCateVideo();
        }
    }
}
