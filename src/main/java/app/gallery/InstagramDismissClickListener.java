/*
 * Closes the given dialog, resets the activity's click counter with resetClickCount and then calls
 * openNextScreen, so counting for later click-limited actions starts again from the reset value.
 */
package app.gallery;

import android.app.Dialog;
import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

public class InstagramDismissClickListener implements View.OnClickListener {
    public final InstagramActivity activity;
    public final Dialog dialog;

    public InstagramDismissClickListener(InstagramActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.appSettings.resetClickCount();
        this.activity.openNextScreen();
    }
}
