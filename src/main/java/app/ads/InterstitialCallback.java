package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Lifecycle callbacks for the loaded interstitial. */
public class InterstitialCallback extends FullScreenContentCallback {
    public final InterstitialAdManager.LoadCallback loadCallback;

    public InterstitialCallback(InterstitialAdManager.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Resets clickcount to 1, its read default, after each dismissed ad.
        loadCallback.prefs.resetClickCount();
        // Cleared before the listener runs, so the spent ad is never returned as cached.
        InterstitialAdManager.interstitialAd = null;
        AdEventListener listener = InterstitialAdManager.listener;
        if (listener != null) {
            listener.onAdDismissed();
        }
        // Pre-cache the next interstitial after dismissal.
        new Handler(Looper.getMainLooper()).postDelayed(new AdReloadRunnable(), 1000L);
        Log.e("rvk Admanager", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show clears the ad and tells the listener, so the screen moves on; it starts no
        // reload.
        InterstitialAdManager.interstitialAd = null;
        AdEventListener listener = InterstitialAdManager.listener;
        if (listener != null) {
            listener.onAdDismissed();
        }
        Log.e("rvk Admanager", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.e("rvk Admanager", "The ad was shown.");
    }
}
