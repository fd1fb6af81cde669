package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookViewClickListener implements View.OnClickListener {
    public final FacebookActivity activity;

    public FacebookViewClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onOpenFacebookClick(v);
    }
}
