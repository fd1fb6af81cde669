/*
 * Close-button handler for the Facebook screen's ad dialog. It dismisses the dialog, resets the
 * stored click count through the screen's prefs, then opens the next screen.
 */
package app.gallery;

import android.app.Dialog;
import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookDialogCloseListener implements View.OnClickListener {

    public final FacebookActivity activity;
    public final Dialog dialog;

    public FacebookDialogCloseListener(FacebookActivity facebookActivity, Dialog dialog) {
        this.activity = facebookActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.prefs.resetClickCount();
        activity.openNextScreen();
    }
}
