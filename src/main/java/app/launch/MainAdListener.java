package app.launch;

import app.ads.AdEventListener;
import com.norvovex.proxyfreevpn.MainActivity;

/**
 * Listener for the main-screen interstitial. Any ad dismissal advances to
 * the next screen.
 */
public class MainAdListener implements AdEventListener {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAdDismissed() {
        activity.openNextScreen();
        return false;
    }

    /**
     * A load failure needs no action here, because navigation always goes through onAdDismissed.
     */
    @Override
    public boolean onAdLoadFailed() {
        return false;
    }
}
