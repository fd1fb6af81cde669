/*
 * Shows an interstitial ad before AllVideoActivity moves to its next screen, and is run after a
 * delayed loading dialog. openNextScreen is called from the ad's dismiss callback, or directly
 * when no interstitial ad id is stored.
 */
package app.ui;

import com.norvovex.proxyfreevpn.video.AllVideoActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdEventListener;
import app.ads.InterstitialAdManager;

public class AllVideoAdRunnable implements Runnable {
    public final AllVideoActivity activity;

    public AllVideoAdRunnable(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loading dialog is closed before anything else so it does not stay over the ad or the
        // next screen.
        activity.loadingDialog.dismissLoading();
        if (!activity.prefs.getInterstitialAdId().equalsIgnoreCase("")) {
            InterstitialAd interstitialAd = InterstitialAdManager.getInterstitial(new AdEventListener() {
                @Override
                public boolean onAdDismissed() {
                    activity.openNextScreen();
                    return false;
                }

                @Override
                public boolean onAdLoadFailed() {
                    return false;
                }
            });
            // The ad is shown only when getInterstitial returned one; on null this runnable does
            // nothing further.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
        } else {
            activity.openNextScreen();
        }
    }
}
