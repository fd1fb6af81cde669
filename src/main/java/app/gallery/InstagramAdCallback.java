/*
 * Connects an ad's events to InstagramActivity: a dismissal moves on through openNextScreen, a
 * failed load does nothing, and both callbacks return false.
 */
package app.gallery;

import app.ads.AdEventListener;
import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

public class InstagramAdCallback implements AdEventListener {
    public final InstagramActivity activity;

    public InstagramAdCallback(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAdLoadFailed() {
        return false;
    }

    /**
     * The next screen opens only after the ad is dismissed. A failed ad load does not open it.
     */
    @Override
    public boolean onAdDismissed() {
        activity.openNextScreen();
        return false;
    }
}
