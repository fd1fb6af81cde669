/*
 * Handles the close button of CreationActivity's offer dialog: it closes the dialog, resets the
 * stored click count and opens the tapped file.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.norvovex.proxyfreevpn.video.CreationActivity;

public class CreationDismissListener implements View.OnClickListener {
    public final CreationActivity activity;
    public final Dialog dialog;

    public CreationDismissListener(CreationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.prefs.resetClickCount();
        activity.openDownloadShow();
    }
}
