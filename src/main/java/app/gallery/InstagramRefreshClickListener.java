package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

public class InstagramRefreshClickListener implements View.OnClickListener {
    public final InstagramActivity activity;

    public InstagramRefreshClickListener(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only delegates to the activity's clipboard check.
        int i = InstagramActivity.defaultValue;
        activity.checkClipboard();
    }
}
