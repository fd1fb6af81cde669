/*
 * Calls showAppOpenAd on the owner's splash only while showAttempted is false, setting the flag
 * first. SplashHandoffRunnable checks the same flag.
 */
package app.launch;

import com.norvovex.proxyfreevpn.Splsh_activity.AppDetailTask;

/** Runs the splash screen's app-open ad step once. */
public class SplashHandoffOnceRunnable implements Runnable {
    public final AppDetailTask owner;

    public SplashHandoffOnceRunnable(AppDetailTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.splash.showAttempted) {
            owner.splash.showAttempted = true;
            owner.splash.showAppOpenAd();
        }
    }
}
