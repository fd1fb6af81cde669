/*
 * Receives the ads SDK's start-up callback for Info_act; onInitializationComplete ignores the
 * status and does nothing.
 */
package app.gallery;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.norvovex.proxyfreevpn.videodownloader.Info_act;

/**
 * Nothing waits on the ads SDK start-up; the native ad load runs right after.
 */
public class AdInitListener implements OnInitializationCompleteListener {

    /**
     * The empty callback does not use this activity.
     */
    public final Info_act activity;

    public AdInitListener(Info_act activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
