package app.main.feature.vpn;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.vpn.Main_vpn_act;

/** A tap on the full-screen house ad opens the interstitial link in a Chrome custom tab. */
public class DialogLayoutClickListener implements View.OnClickListener {
    public final Main_vpn_act activity;

    public DialogLayoutClickListener(Main_vpn_act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.intent.putExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR,
                activity.getResources().getColor(R.color.black));
        customTabsIntent.launchUrl(activity,
                Uri.parse(activity.preferences.getPackageQurekaInterstitial()));
    }
}
