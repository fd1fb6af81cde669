// Stand-in for the mobile ads SDK entry point (com.google.android.gms.ads.MobileAds): no network.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    /** Test switch: when set, every ad load reports this error through onAdFailedToLoad. */
    public static volatile LoadAdError loadError;

    /** Test switch: when set, every full-screen show reports this error through onAdFailedToShowFullScreenContent. */
    public static volatile AdError showError;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /**
     * A full-screen ad's show: shown, then dismissed; a second show, no activity or a set showError reports a failure instead.
     * True when the ad counts as shown.
     */
    public static boolean showFullScreen(final FullScreenContentCallback cb, boolean shown, Activity activity) {
        if (cb == null) {
            return true;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (shown || activity == null || showError != null) {
            final AdError error = showError != null ? showError : new AdError(shown ? 1 : 0, shown ? "The ad has already been shown." : "No activity to show the ad in.", ERROR_DOMAIN);
            main.post(() -> cb.onAdFailedToShowFullScreenContent(error));
            return false;
        }
        main.post(cb::onAdShowedFullScreenContent);
        main.post(cb::onAdDismissedFullScreenContent);
        return true;
    }
}
