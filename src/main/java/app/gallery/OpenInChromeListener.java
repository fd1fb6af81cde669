/*
 * Click handler for the Facebook screen: it builds the custom-tab intent from raw extra keys
 * instead of the builder, then launches it on the screen's context.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.videodownloader.FacebookActivity;

/**
 * Opens the URI stored under getPackageQurekaInterstitial in a custom tab, with the intent pinned to one browser
 * package.
 */
public class OpenInChromeListener implements View.OnClickListener {

    public final FacebookActivity activity;

    public OpenInChromeListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        Intent customIntent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        // A session extra, even with a null binder, is what marks the intent as a custom tab for
        // the browser.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);

        customIntent.putExtras(extras);
        customIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

        CustomTabsIntent customTabsIntent = new CustomTabsIntent(customIntent, null);
        // If the pinned browser is not installed, launchUrl's startActivity throws
        // ActivityNotFoundException, which nothing here catches.
        customTabsIntent.intent.setPackage("com.android.chrome");

        // Put on customIntent, the same object passed to CustomTabsIntent above.
        customIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", activity.context.getResources().getColor(R.color.black));

        // The URI is read on each click, so a changed pref applies without rebuilding the
        // listener.
        customTabsIntent.launchUrl(activity.context, Uri.parse(activity.prefs.getPackageQurekaInterstitial()));

    }
}
