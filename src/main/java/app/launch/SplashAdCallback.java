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
        splash.interstitialAd = null;
        splash.openMainActivity();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Unlike dismissal, a failed show only clears the ad and logs; it does not open the main
        // activity.
        owner.splash.interstitialAd = null;
        Log.e("fail", new StringBuilder("").append(adError.getMessage()).toString());
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
