package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookViewClickListener implements View.OnClickListener {
    public final FacebookActivity activity;

    public FacebookViewClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    /**
     * All the handling lives in the activity's initViews lambda method.
     */
    @Override
    public final void onClick(View v) {
        activity._lambda$initViews$1$FacebookActivity(v);
    }
}
