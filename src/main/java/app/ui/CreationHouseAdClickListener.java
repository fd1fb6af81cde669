/*
 * Supplies CreationActivity and its prefs field to HouseAdClickListener; everything the tap does
 * is inherited.
 */
package app.ui;

import com.norvovex.proxyfreevpn.video.CreationActivity;

/** Tap on CreationActivity's house full-screen ad: opens the interstitial link. */
public class CreationHouseAdClickListener extends HouseAdClickListener {

    public CreationHouseAdClickListener(CreationActivity activity) {
        super(activity, activity.prefs);
    }
}
