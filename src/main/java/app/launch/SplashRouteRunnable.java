package app.launch;

import com.norvovex.proxyfreevpn.MainActivity;
import com.norvovex.proxyfreevpn.Splsh_activity;
import com.norvovex.proxyfreevpn.Splsh_activity.AppDetailTask;

/** Branches to the configured end-of-splash route. */
public class SplashRouteRunnable implements Runnable {
    public final AppDetailTask owner;

    public SplashRouteRunnable(AppDetailTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Splsh_activity splash = owner.splash;
        // readyToNavigate is set before any branch runs, including the branches that navigate
        // immediately.
        splash.readyToNavigate = true;

        // Type "0" with a non-empty package_qureka_interstital opens MainActivity through
        // adController and records it as nextActivity. Types 1, 4 and 5 share the interstitial path.
        // Any other value, including empty, opens the main activity directly.
        if (splash.appPref.getDisplayAdType().equalsIgnoreCase("0")) {
            if (!owner.splash.appPref.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                owner.splash.nextActivity = MainActivity.class;
                owner.splash.adController.showFullAd(MainActivity.class);
            } else {
                owner.splash.openMainActivity();
            }
        } else if (owner.splash.appPref.getDisplayAdType().equalsIgnoreCase("1")) {
            Splsh_activity.showInterstitialOrNavigate(owner.splash);
        } else if (owner.splash.appPref.getDisplayAdType().equalsIgnoreCase("4")) {
            Splsh_activity.showInterstitialOrNavigate(owner.splash);
        } else if (owner.splash.appPref.getDisplayAdType().equalsIgnoreCase("5")) {
            Splsh_activity.showInterstitialOrNavigate(owner.splash);
        } else {
            owner.splash.openMainActivity();
        }
    }
}
