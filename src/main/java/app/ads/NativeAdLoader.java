/*
 * Requests a native ad with the id from PrefsStore. Once loaded, it builds a NativeAdView in code
 * holding only a headline text, hooks a VideoEndCallback onto any video and swaps the view into
 * the frame.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads one native ad with the stored native_id and shows it in a FrameLayout, replacing what the
 * layout held.
 */
public class NativeAdLoader {
    public final Activity activity;
    public final PrefsStore prefs;
    /**
     * Set to the most recently loaded ad; each load overwrites it.
     */
    public NativeAd nativeAd;

    public NativeAdLoader(Activity activity) {
        this.activity = activity;
        this.prefs = new PrefsStore(activity);
    }

    /**
     * The load callback builds its views with this activity argument, not with the field.
     */
    public void showNativeAd(final Activity activity, final FrameLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, prefs.getNativeId());
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                nativeAd = ad;
                NativeAdView adView = new NativeAdView(activity);
                TextView headline = new TextView(activity);
                headline.setText(ad.getHeadline());
                adView.addView(headline);
                adView.setHeadlineView(headline);
                // Ads without media content skip the video callback.
                if (ad.getMediaContent() != null) {
                    ad.getMediaContent().getVideoController()
                            .setVideoLifecycleCallbacks(new VideoEndCallback(NativeAdLoader.this));
                }
                // Called after the headline view is registered, so the SDK knows that asset when
                // the ad is attached.
                adView.setNativeAd(ad);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Loading is asynchronous; the frame changes only when the listener fires.
        builder.build().loadAd(new AdRequest.Builder().build());
    }
}
