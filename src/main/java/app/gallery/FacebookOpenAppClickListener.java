/*
 * Forwards taps to FacebookActivity.onOpenFacebookClick with the tapped view; the listener holds
 * no state beyond the activity reference.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookOpenAppClickListener implements View.OnClickListener {
    public final FacebookActivity activity;

    public FacebookOpenAppClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onOpenFacebookClick(v);
    }
}
