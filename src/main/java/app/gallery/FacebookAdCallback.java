/*
 * Ad listener for the FacebookActivity screen: a dismissed ad opens the next screen, and a failed
 * load does nothing here. Both callbacks return false.
 */
package app.gallery;

import app.ads.AdEventListener;
import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookAdCallback implements AdEventListener {

    public final FacebookActivity activity;

    public FacebookAdCallback(FacebookActivity facebookActivity) {
        this.activity = facebookActivity;
    }

    @Override
    public boolean onAdDismissed() {
        activity.openNextScreen();
        return false;
    }

    @Override
    public boolean onAdLoadFailed() {
        return false;
    }
}
