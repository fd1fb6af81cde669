package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookShareClickListener implements View.OnClickListener {
    public final FacebookActivity activity;

    public FacebookShareClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    /**
     * All the handling lives in the activity's initViews lambda method.
     */
    @Override
    public final void onClick(View v) {
        activity._lambda$initViews$4$FacebookActivity(v);
    }
}
