package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

public class FacebookSaveClickListener implements View.OnClickListener {
    public final FacebookActivity activity;

    public FacebookSaveClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onPasteClick(v);
    }
}
