/*
 * Same guarded step as SplashHandoffOnceRunnable: the shared showAttempted flag is set before
 * showAppOpenAd runs, so a repeat run does nothing.
 */
package app.launch;

import com.norvovex.proxyfreevpn.Splsh_activity.AppDetailTask;

/** Runs the splash screen's app-open ad step once. */
public class SplashHandoffRunnable implements Runnable {
    public final AppDetailTask owner;

    public SplashHandoffRunnable(AppDetailTask owner) {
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
