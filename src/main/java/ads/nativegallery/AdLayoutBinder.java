/*
 * Inflates and fills native ad rows: a subclass sets layoutId and supplies bindAd, and the gallery
 * adapter calls inflateAd when it creates a row and bindAd when it binds one.
 */
package ads.nativegallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class AdLayoutBinder {
    public int layoutId;

    public NativeAdView inflateAd(ViewGroup root) {
        if (root == null) {
            throw new IllegalArgumentException("root should be not null");
        }

        LayoutInflater inflater =
                (LayoutInflater) root.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout's root must be a NativeAdView or this cast throws; passing false leaves
        // attaching the row to the RecyclerView.
        return (NativeAdView) inflater.inflate(layoutId, root, false);
    }

    public abstract void bindAd(NativeAdView adView, NativeAd ad);


}
