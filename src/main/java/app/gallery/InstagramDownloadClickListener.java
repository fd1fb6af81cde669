/*
 * Follows the same flow as the Facebook download listener, but on InstagramActivity: it stores the
 * tapped view and the "download" action, then either shows an ad when the click limit is reached
 * or counts the click and opens the next screen.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

public class InstagramDownloadClickListener implements View.OnClickListener {
    public final InstagramActivity activity;

    public InstagramDownloadClickListener(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.downloadButtonView = v;
        activity.action = "download";
        if (activity.appSettings.isClickLimitReached()) {
            InstagramActivity.showAdBeforeNextScreen(activity);
        } else {
            activity.appSettings.updateClickCount(false);
            activity.openNextScreen();
        }
    }
}
