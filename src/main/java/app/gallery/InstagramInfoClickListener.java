/*
 * Sets the Instagram activity's action to "info"; once the click limit is reached it calls
 * showAdBeforeNextScreen, otherwise it counts the click with updateClickCount(false) and opens the
 * next screen.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

public class InstagramInfoClickListener implements View.OnClickListener {
    public final InstagramActivity activity;

    public InstagramInfoClickListener(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.action = "info";
        if (activity.appSettings.isClickLimitReached()) {
            InstagramActivity.showAdBeforeNextScreen(activity);
        } else {
            activity.appSettings.updateClickCount(false);
            activity.openNextScreen();
        }
    }
}
