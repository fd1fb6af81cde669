/*
 * Forwards each tap, with the tapped view, to FacebookActivity.onShareClick and keeps no state of
 * its own.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookShareClickListener implements View.OnClickListener {
    public final FacebookActivity activity;

    public FacebookShareClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onShareClick(v);
    }
}
