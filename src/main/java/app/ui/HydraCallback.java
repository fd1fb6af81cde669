package app.ui;

import com.norvovex.proxyfreevpn.video.CreationActivity;

/** Tap on CreationActivity's house full-screen ad: opens the interstitial link. */
public class HydraCallback extends ClickToSkipListener {

    public HydraCallback(CreationActivity activity) {
        super(activity, activity.prefs);
    }
}
