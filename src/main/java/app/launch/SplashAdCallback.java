package app.launch;

import android.util.Log;

import com.norvovex.proxyfreevpn.Splsh_activity;
import com.norvovex.proxyfreevpn.Splsh_activity.AdLoadCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Fires the main screen after the splash interstitial is dismissed. */
public class SplashAdCallback extends FullScreenContentCallback {
    public final AdLoadCallback owner;

    public SplashAdCallback(AdLoadCallback owner) {
        this.owner = owner;
    }

    /**
     * Clears the ad reference before navigating, so a dismissed ad is never shown again.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        Splsh_activity splash = owner.splash;
        splash.mInterstitialAd = null;
        splash.openMainActivity();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Like dismissal, a failed show clears the ad and moves on to the main activity.
        owner.splash.mInterstitialAd = null;
        Log.e("fail", new StringBuilder("").append(adError.getMessage()).toString());
        if (owner.splash.readyToNavigate) {
            owner.splash.openMainActivity();
        }
    }

    /**
     * The reference is dropped once the ad is shown, so it cannot be shown a second time.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        owner.splash.mInterstitialAd = null;
    }
}
