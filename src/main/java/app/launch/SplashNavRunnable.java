/*
 * Chooses where the splash screen goes once it may navigate, based on the stored display ad type.
 */
package app.launch;

import com.norvovex.proxyfreevpn.MainActivity;
import com.norvovex.proxyfreevpn.Splsh_activity;
import com.norvovex.proxyfreevpn.Splsh_activity.AppDetailTask;

/** Proceeds with the configured end-of-splash route. */
public class SplashNavRunnable implements Runnable {
    public final AppDetailTask owner;

    public SplashNavRunnable(AppDetailTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Splsh_activity splash = owner.splash;
        // Set first, because SplashAdCallback opens the main activity after a failed show only
        // when this flag is true.
        splash.readyToNavigate = true;

        // Type "0" hands MainActivity to adController when an interstitial package is stored;
        // otherwise it opens the main activity directly.
        if (splash.appPref.getDisplayAdType().equalsIgnoreCase("0")) {
            if (!owner.splash.appPref.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                owner.splash.nextActivity = MainActivity.class;
                owner.splash.adController.showFullAd(MainActivity.class);
            } else {
                owner.splash.openMainActivity();
            }
        } else if (owner.splash.appPref.getDisplayAdType().equalsIgnoreCase("1")) {
            // Types "1", "4" and "5" share this path; for digits, the case-insensitive match is
            // plain equality.
            Splsh_activity.showInterstitialOrNavigate(owner.splash);
        } else if (owner.splash.appPref.getDisplayAdType().equalsIgnoreCase("4")) {
            Splsh_activity.showInterstitialOrNavigate(owner.splash);
        } else if (owner.splash.appPref.getDisplayAdType().equalsIgnoreCase("5")) {
            Splsh_activity.showInterstitialOrNavigate(owner.splash);
        } else {
            // Empty or unknown types go straight to the main activity.
            owner.splash.openMainActivity();
        }
    }
}
