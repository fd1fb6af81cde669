package app.ads;

/** Reloads the interstitial; posted with a short delay once the current one is dismissed. */
public class AdReloadRunnable implements Runnable {
    @Override
    public void run() {
        // loadAd does nothing when no interstitial ad id is configured.
        InterstitialAdManager.loadAd();
    }
}
