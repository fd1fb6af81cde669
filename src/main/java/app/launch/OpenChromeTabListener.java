package app.launch;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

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
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        // A null binder under the Custom Tabs session key marks the intent as a Custom Tabs
        // request with no session.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        d.d.a.c_2 customTabsIntent = new d.d.a.c_2(intent, null);
        customTabsIntent.a_3.setPackage("com.android.chrome");
        // The toolbar color is read from resources on every click.
        int color = activity.getResources().getColor(R.color.black);
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
        MainActivity mainActivity = activity;
        customTabsIntent.a(mainActivity.context, Uri.parse(mainActivity.appConfig.getQgame()));
        // The dialog closes after every click, once the link has been handed off, whatever the
        // qgame value.
        dialog.dismiss();
    }
}
