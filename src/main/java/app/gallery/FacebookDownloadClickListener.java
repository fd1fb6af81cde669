/*
 * Handles a tap on the Facebook screen's download control by storing the tapped view and the
 * "download" action on the activity; if the click limit is reached it shows an ad first, otherwise
 * it counts the click and opens the next screen.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookDownloadClickListener implements View.OnClickListener {
    public final FacebookActivity activity;

    public FacebookDownloadClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.downloadButtonView = v;
        this.activity.action = "download";
        if (this.activity.appSettings.isClickLimitReached()) {
            FacebookActivity.showAdBeforeNextScreen(this.activity);
            return;
        }
        this.activity.appSettings.updateClickCount(false);
        this.activity.openNextScreen();
    }
}
