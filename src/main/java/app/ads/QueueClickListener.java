/*
 * Builds a custom-tabs intent tied to one browser package and colors its toolbar black from
 * resources. It then opens the URL stored under queurl in the controller's raw preferences.
 */
package app.ads;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norvovex.proxyfreevpn.R;

/** Opens the stored queue link (queurl) in a Chrome custom tab. */
public class QueueClickListener implements View.OnClickListener {
    public final AdController controller;

    public QueueClickListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Pinning the package means the tab opens only in that browser, not in any other
        // custom-tabs provider.
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.intent.putExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR,
                controller.context.getResources().getColor(R.color.black));
        customTabsIntent.launchUrl(controller.context,
                Uri.parse(controller.prefs.prefs.getString("queurl", "")));
    }
}
