/*
 * Opens the link from config.getQgame() in a custom tab with a black toolbar, then dismisses the
 * dialog it was built with.
 */
package app.launch;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norvovex.proxyfreevpn.MainActivity;
import com.norvovex.proxyfreevpn.R;

/** Opens the configured game link in a Chrome Custom Tab. */
public class OpenChromeTabListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public OpenChromeTabListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        Intent intent = customTabsIntent.intent;
        // Pins the intent to that browser package, so the launch only resolves if that package is
        // installed.
        customTabsIntent.intent.setPackage("com.android.chrome");
        int color = activity.getResources().getColor(R.color.black);
        // Sets the toolbar color through the raw Custom Tabs extra key rather than the builder.
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
        customTabsIntent.launchUrl(activity.context, Uri.parse(activity.config.getQgame()));
        dialog.dismiss();
    }
}
