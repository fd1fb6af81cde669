/*
 * Handles the close button of a dialog owned by Main_vpn_act. The dialog is dismissed first, then
 * the click count in the activity's preferences is cleared, and only then does the activity move
 * on through proceedToDownloader.
 */
package app.main.feature.vpn;

import android.app.Dialog;
import android.view.View;

import com.norvovex.proxyfreevpn.vpn.Main_vpn_act;

/** Closes the full-screen house ad, resets the click count and goes on to the downloader. */
public class DialogCloseClickListener implements View.OnClickListener {
    public final Main_vpn_act activity;
    public final Dialog dialog;

    public DialogCloseClickListener(Main_vpn_act activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.preferences.resetClickCount();
        Main_vpn_act.proceedToDownloader(activity);
    }
}
