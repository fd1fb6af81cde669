/*
 * Handles the paste control of InstagramActivity. It blanks the CopyIntent extra on the activity's
 * launch intent, then asks the activity to check the clipboard.
 */
package app.gallery;

import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

public class InstagramPasteClickListener implements View.OnClickListener {
    public final InstagramActivity activity;

    public InstagramPasteClickListener(InstagramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Pasting reads the clipboard, so a link that came with the screen no longer takes its place.
        activity.getIntent().putExtra("CopyIntent", "");
        // Runs only after the extra has been blanked.
        activity.checkClipboard();
    }
}
