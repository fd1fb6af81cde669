package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norvovex.proxyfreevpn.R;

/**
 * A tap on the house-ad image opens its link in a Chrome custom tab.
 */
public class GalleryDialogClickListener implements View.OnClickListener {

    public final GalleryFragment fragment;

    public GalleryDialogClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent(intent, null);
        customTabsIntent.intent.setPackage("com.android.chrome");
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", fragment.activity.getResources().getColor(R.color.black));
        customTabsIntent.launchUrl(fragment.activity, Uri.parse(fragment.prefs.getPackageQurekaInterstitial()));
    }
}
