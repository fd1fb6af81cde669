package app.launch;

import app.ads.InterstitialAdManager;
import com.norvovex.proxyfreevpn.MainActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Deferred interstitial gate for {@link MainActivity}. */
public class AdGateRunnable implements Runnable {
    public final MainActivity activity;

    public AdGateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the loading dialog before anything else, so it never stays over the ad or the next
     * screen.
     */
    @Override
    public void run() {
        activity.loadingDialog.dismissLoading();
        // Show the interstitial when an ad unit is configured; otherwise go on to the next screen.
        if (activity.config.getInterstitialAdId().equalsIgnoreCase("")) {
            activity.openNextScreen();
        } else {
            // When no ad is cached, getInterstitial itself reports a dismissal, which opens the
            // next screen, and then returns null.
            InterstitialAd ad = InterstitialAdManager.getInterstitial(new MainAdListener(activity));
            if (ad != null) {
                ad.show(activity);
            }
        }
    }
}
