package app.ui;

import com.norvovex.proxyfreevpn.video.DisplayCategoryActivity;

/** Tap on DisplayCategoryActivity's house full-screen ad: opens the interstitial link. */
public class OverlayClickListener extends ClickToSkipListener {

    public OverlayClickListener(DisplayCategoryActivity activity) {
        super(activity, activity.prefs);
    }
}
