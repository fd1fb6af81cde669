/*
 * Sets the Facebook activity's action to "info"; once the click limit is reached it calls
 * showAdBeforeNextScreen, otherwise it counts the click with updateClickCount(false) and calls
 * openNextScreen.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookDownloadInfoClickListener implements View.OnClickListener {
    public final FacebookActivity activity;

    public FacebookDownloadInfoClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.action = "info";
        if (this.activity.appSettings.isClickLimitReached()) {
            FacebookActivity.showAdBeforeNextScreen(this.activity);
            return;
        }
        this.activity.appSettings.updateClickCount(false);
        this.activity.openNextScreen();
    }
}
