/*
 * Opens a web link held in a PrefsStore in a custom tab. The activity supplies the toolbar colour
 * resource and launches the tab. Subclasses only choose which activity and prefs are used.
 */
package app.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.video.AllVideoActivity;

import app.ads.PrefsStore;

/**
 * Tap on the house full-screen ad (relmain): opens the interstitial link in a Chrome custom tab, as
 * AdController.showFullAd does.
 */
public class HouseAdClickListener implements View.OnClickListener {
    public final Activity activity;
    public final PrefsStore prefs;

    /**
     * Shortcut that takes the prefs field of AllVideoActivity.
     */
    public HouseAdClickListener(AllVideoActivity activity) {
        this(activity, activity.prefs);
    }

    public HouseAdClickListener(Activity activity, PrefsStore prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View view) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Fixing the package means only Chrome handles the tab, not the user's default browser.
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.intent.putExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, activity.getResources().getColor(R.color.black));
        // The link is read from prefs at tap time, not when the listener is built.
        customTabsIntent.launchUrl(activity, Uri.parse(prefs.getPackageQurekaInterstitial()));
    }
}
