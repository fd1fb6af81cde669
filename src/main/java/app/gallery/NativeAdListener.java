/*
 * Receives native ad load events for Info_act; only the failure callback is overridden.
 */
package app.gallery;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.norvovex.proxyfreevpn.videodownloader.Info_act;

/**
 * A failed native load leaves the how-to screen's ad container as it is.
 */
public class NativeAdListener extends AdListener {

    public final Info_act activity;

    public NativeAdListener(Info_act activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Only the default handling runs here; the error is neither logged nor shown.
        super.onAdFailedToLoad(adError);
    }
}
