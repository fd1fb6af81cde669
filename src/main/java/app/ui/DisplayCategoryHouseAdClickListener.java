/*
 * Passes DisplayCategoryActivity and its prefs to HouseAdClickListener, whose onClick opens the
 * link read from those prefs.
 */
package app.ui;

import com.norvovex.proxyfreevpn.video.DisplayCategoryActivity;

/** Tap on DisplayCategoryActivity's house full-screen ad: opens the interstitial link. */
public class DisplayCategoryHouseAdClickListener extends HouseAdClickListener {

    public DisplayCategoryHouseAdClickListener(DisplayCategoryActivity activity) {
        super(activity, activity.prefs);
    }
}
