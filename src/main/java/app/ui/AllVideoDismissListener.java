/*
 * Handles the offer dialog's close button: it closes the dialog, resets the stored click count,
 * then opens AllVideoActivity's next screen.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.norvovex.proxyfreevpn.video.AllVideoActivity;

public class AllVideoDismissListener implements View.OnClickListener {
    public final AllVideoActivity activity;
    public final Dialog dialog;

    public AllVideoDismissListener(AllVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.prefs.resetClickCount();
        activity.openNextScreen();
    }
}
