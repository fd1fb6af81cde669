/*
 * Opens a Custom Tab on the URL returned by the activity's
 * appSettings.getPackageQurekaInterstitial. It builds a VIEW intent with a null session binder and
 * the instant-apps extra, and wraps it in a CustomTabsIntent. It then pins that intent to the
 * com.android.chrome package and adds a black toolbar colour before launching.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;

public class InstagramChromeLauncher implements View.OnClickListener {
    public final InstagramActivity activity;
    public InstagramChromeLauncher(InstagramActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Bundle extrasBundle = new Bundle();
        extrasBundle.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extrasBundle);
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent(intent, null);
        // Once the package is fixed, launching throws ActivityNotFoundException if that package is
        // not installed, and nothing here catches it.
        customTabsIntent.intent.setPackage("com.android.chrome");
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", this.activity.context.getResources().getColor(R.color.black));
        customTabsIntent.launchUrl(this.activity.context, Uri.parse(this.activity.appSettings.getPackageQurekaInterstitial()));
    }
}
