package app.ads;

import android.util.Log;

import com.norvovex.proxyfreevpn.MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Pre-loads and serves interstitial ads.
 *
 * <p>{@link #getInterstitial(AdEventListener)} provides the cached ad; when none
 * is available it may trigger a fresh load. Ads are re-requested when no load
 * has been started yet, when the previous load failed, or after an ad is
 * dismissed.</p>
 */
public class InterstitialAdManager {
    public static InterstitialAd interstitialAd;
    public static AdEventListener listener;
    /**
     * Starts true, so the first getInterstitial call starts a load; loadAd clears it and nothing
     * here sets it again.
     */
    public static boolean shouldLoad = true;
    /**
     * Set by a failed load, so the next getInterstitial call retries.
     */
    public static boolean loadFailed;

    /**
     * Loads an interstitial when an ad unit id is configured.
     */
    public static void loadAd() {
        PrefsStore prefsStore = new PrefsStore(MyApp.appContext);
        if (!prefsStore.getInterstitialAdId().equalsIgnoreCase("")) {
            // Both flags are cleared when a request starts, so getInterstitial calls during a
            // pending load do not start another one.
            loadFailed = false;
            shouldLoad = false;
            Log.e("rvk methos", "LoadAd Method");
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(MyApp.appContext, prefsStore.getInterstitialAdId(),
                    adRequest, new LoadCallback(prefsStore));
        }
    }

    /**
     * Returns the cached interstitial if loaded; otherwise starts a load if needed
     * and reports a dismissal so the caller proceeds to the next action.
     */
    public static InterstitialAd getInterstitial(AdEventListener callback) {
        // Stored even when an ad is cached; later dismissal and load-failure callbacks go to the
        // most recent caller.
        listener = callback;
        if (interstitialAd != null) {
            return interstitialAd;
        }
        if (loadFailed || shouldLoad) {
            loadAd();
        }
        // With no cached ad the caller hears of a dismissal at once and proceeds without waiting;
        // a load started here only serves a later call.
        listener.onAdDismissed();
        return interstitialAd;
    }

    static class LoadCallback extends InterstitialAdLoadCallback {
        final PrefsStore prefs;

        LoadCallback(PrefsStore prefs) {
            this.prefs = prefs;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            loadFailed = false;
            interstitialAd = ad;
            Log.e("rvk Admanager", "onAdLoaded");
            // Each loaded ad gets its own callback, which clears the cache and schedules a reload
            // on dismissal.
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            loadFailed = true;
            Log.i("rvk Admanager", adError.getMessage());
            interstitialAd = null;
            Log.e("rvk Fail", "Fail");
            // Only the last listener passed to getInterstitial is told, and only if one was ever
            // set.
            AdEventListener callback = listener;
            if (callback != null) {
                callback.onAdLoadFailed();
            }
        }
    }
}
