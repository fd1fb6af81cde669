/*
 * Starts LoginActivity for a result with request code 100, so the result comes back to the
 * activity under that code, which is the same code PrivateMediaClickListener uses.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;
import com.norvovex.proxyfreevpn.videodownloader.LoginActivity;

public class InstagramLoginClickListener implements View.OnClickListener {
    public final InstagramActivity activity;
    public InstagramLoginClickListener(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
