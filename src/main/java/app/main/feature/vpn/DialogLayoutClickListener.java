/*
 * Binds HouseAdClickListener to Main_vpn_act, taking the link from the activity's preferences
 * field; the tap behaviour is all inherited.
 */
package app.main.feature.vpn;

import com.norvovex.proxyfreevpn.vpn.Main_vpn_act;

import app.ui.HouseAdClickListener;

/** A tap on the full-screen house ad opens the interstitial link in a Chrome custom tab. */
public class DialogLayoutClickListener extends HouseAdClickListener {

    public DialogLayoutClickListener(Main_vpn_act activity) {
        super(activity, activity.preferences);
    }
}
