/*
 * Handles the close button of DisplayCategoryActivity's offer dialog: it closes the dialog, resets
 * the stored click count, then opens the category video screen.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.norvovex.proxyfreevpn.video.DisplayCategoryActivity;

public class DisplayCategoryDismissListener implements View.OnClickListener {
    public final DisplayCategoryActivity activity;
    public final Dialog dialog;

    public DisplayCategoryDismissListener(DisplayCategoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.prefs.resetClickCount();
        activity.openShowCateVideo();
    }
}
