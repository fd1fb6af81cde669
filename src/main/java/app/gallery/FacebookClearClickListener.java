/*
 * Forwards taps to FacebookActivity.onClearClick, passing the tapped view; the listener holds no
 * state beyond the activity reference.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookClearClickListener implements View.OnClickListener {
    public final FacebookActivity activity;

    public FacebookClearClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onClearClick(v);
    }
}
