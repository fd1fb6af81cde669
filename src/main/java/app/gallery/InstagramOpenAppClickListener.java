/*
 * Forwards taps to InstagramActivity.onOpenInstagramClick with the tapped view; the listener keeps
 * no state beyond the activity.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

public class InstagramOpenAppClickListener implements View.OnClickListener {
    public final InstagramActivity activity;

    public InstagramOpenAppClickListener(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onOpenInstagramClick(v);
    }
}
