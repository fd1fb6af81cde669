/*
 * Hands each loaded native ad to the Info_act screen's nativeAdView, which does the rendering;
 * nothing else happens on load.
 */
package app.gallery;

import com.norvovex.proxyfreevpn.videodownloader.Info_act;
import com.google.android.gms.ads.nativead.NativeAd;

public class InfoNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final Info_act infoActivity;

    public InfoNativeAdListener(Info_act activity) {
        this.infoActivity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        infoActivity.nativeAdView.setNativeAd(nativeAd);
    }
}
