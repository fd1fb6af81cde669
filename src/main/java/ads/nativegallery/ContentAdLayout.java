/*
 * Looks up ad_headline and ad_body in the given row, writes the ad's headline and body text into
 * them, registers both as the view's asset views and then attaches the ad.
 */
package ads.nativegallery;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norvovex.proxyfreevpn.R;

/**
 * Fills an inflated ad row with a native ad's headline and body. An empty slot (null ad) is hidden.
 */
public class ContentAdLayout extends AdLayoutBinder {

    public ContentAdLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void bindAd(NativeAdView adView, NativeAd ad) {
        if (ad == null) {
            adView.setVisibility(View.GONE);
            return;
        }
        // A row hidden by an earlier null bind is made visible again here.
        adView.setVisibility(View.VISIBLE);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        // Comes after the asset views are registered, so the ad is attached with its headline and
        // body already known.
        adView.setNativeAd(ad);
    }
}
