/*
 * Wraps another RecyclerView adapter and inserts native ad rows into its list. AdPlacement decides
 * which combined positions hold ads, NativeAdPool supplies the ads, and each non-ad position is
 * shifted back by the ad slots before it and then passed to the wrapped adapter. Every pool event
 * reaches the listener methods and redraws the whole list. The constructor wires placement,
 * layouts and pool and starts the first load; wrappedAdapter is not set there, and until it is,
 * getItemCount reports no rows.
 */
package ads.nativegallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.Objects;

public class NativeAdGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AdPool.PoolListener {


    public NativeAdPool adPool;


    public AdPlacement positionHelper;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    /**
     * Ad view types are this plus the AdType ordinal plus one, so 1 and 2 at the default 0; the
     * wrapped adapter's types must differ from these or its rows are taken for ads.
     */
    public int baseViewType = 0;
    public AdLayoutBinder installLayout;
    public AdLayoutBinder contentLayout;


    @Override
    public void onReset() {
        notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed(int loadedCount, LoadAdError adError, Object ad) {
        notifyDataSetChanged();

    }

    @Override
    public void onAdLoaded(int position) {
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        int itemCount = 0;

        if (wrappedAdapter != null) {

            // With 25 wrapped items and 2 ads loaded, countAds gives 2 and the total is 27; an
            // empty wrapped list shows no ads at all.
            int adCount = positionHelper.countAds(adPool.getLoadedCount(), wrappedAdapter.getItemCount());

            if (wrappedAdapter.getItemCount() > 0 )itemCount = wrappedAdapter.getItemCount() + adCount;
        }

        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {

        if (positionHelper.shouldShowAdAt(position, adPool.getLoadedCount())) {
            int adIndex = positionHelper.adIndexAt(position);
            // takeAd hands out a buffered ad the first time a slot asks and the same ad
            // afterwards, and may start another fetch.
            NativeAd ad = adPool.takeAd(adIndex);
            // A null from the pool gives the install type and any returned ad gives the content
            // type.
            if (!(ad instanceof NativeAd))return getInstallViewType();
            else return getContentViewType(); } else {

            int adCount = positionHelper.countAds(adPool.getLoadedCount(), wrappedAdapter.getItemCount());
            int adIndex = positionHelper.adIndexAt(position);
            // Subtract the ad slots before this row, capped by how many ads are shown: with 3
            // shown, position 12 has slot index 1, offset 2, and maps to wrapped position 10; with
            // none loaded the offset is 0 and positions pass through unchanged.
            int offset = Math.min(adIndex + 1, adCount);
            int wrappedPosition = position - offset;
            return wrappedAdapter.getItemViewType(wrappedPosition);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) return;
        // Ad rows are recognized by view type. Every other row uses the same position mapping as
        // getItemViewType.
        int type = viewHolder.getItemViewType();

        if (type == getContentViewType()) {
            NativeAdView adView;
            NativeAd ad;

            adView = (NativeAdView) viewHolder.itemView;
            // getAdAt asks the pool again for this slot, and adsByPosition returns the ad it
            // already handed out.
            ad = (NativeAd) getAdAt(position);
            contentLayout.bindAd(adView, ad);

        } else if (type == getInstallViewType()) {
            NativeAdView adView;
            NativeAd ad;

            adView = (NativeAdView) viewHolder.itemView;
            ad = (NativeAd) getAdAt(position);
            installLayout.bindAd(adView, ad);

        } else {

            int adCount = positionHelper.countAds(adPool.getLoadedCount(), wrappedAdapter.getItemCount());
            int adIndex = positionHelper.adIndexAt(position);
            int offset = Math.min(adIndex + 1, adCount);
            int wrappedPosition = position - offset;

            wrappedAdapter.onBindViewHolder(viewHolder, wrappedPosition);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Ad types get a NativeAdViewHolder from their layout binder, so the wrapped adapter only
        // ever creates its own view types.
        if (viewType == getInstallViewType() || viewType == getContentViewType()) {
            viewHolder = new NativeAdViewHolder(
                    viewType == getContentViewType()
                            ? contentLayout.inflateAd(parent)
                            : viewType == getInstallViewType() ? installLayout.inflateAd(parent) :


                            null);


        } else {
            viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    /**
     * Returns null for non-ad positions. Like getItemViewType, it can consume a buffered ad.
     */
    public Object getAdAt(int position) {
        if (positionHelper.shouldShowAdAt(position, adPool.getLoadedCount())) {
            int adIndex = positionHelper.adIndexAt(position);
            return adPool.takeAd(adIndex);
        }return null;
    }





    public final int getInstallViewType() {
        return baseViewType + AdType.ADVANCED_INSTALLAPP
                .ordinal() + 1;
    }

    public final int getContentViewType() {
        return baseViewType + AdType.ADVANCED_CONTENT
                .ordinal() + 1;
    }






    public NativeAdGalleryAdapter(Context context, String[] adUnitIds) {
        EnumSet<AdType> adTypes = EnumSet.allOf(AdType.class);

         positionHelper = new AdPlacement();
            // Ads land at positions 0, 11 and 22, three at most; both row kinds use the same
            // layout resource.
            positionHelper.interval = 10;
            positionHelper.maxAds = 3;
        installLayout = new InstallAdLayout(R.layout.ad_unified_newdes_gallery);
        contentLayout =
                new ContentAdLayout(R.layout.ad_unified_newdes_gallery);

        adPool = new NativeAdPool();

        for (String id : adUnitIds)                adPool.adUnitIds.add(id);

        if (adTypes == null || adTypes.isEmpty()) {

            EnumSet.allOf(AdType.class);
        }

        Objects.requireNonNull(adPool);

        synchronized (this.adPool) {
            // Registered before the first fetch, so that load's callbacks reach this adapter.
            this.adPool.listeners.add(this);
        }

        // The pool is given the application context rather than the caller's.
        Context appContext = context.getApplicationContext();


        synchronized (adPool) {
            synchronized (adPool) {
                // Must be set before buildLoader, which hands contextRef.get() to the AdLoader
                // builder, and before fetchAd, which skips the request and counts a failure when
                // it is null.
                adPool.contextRef = new WeakReference<>(appContext);
            }

            SharedPreferences sharedPref = appContext.getSharedPreferences(
                    "PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // An absent native_id yields the empty string.
            String adId = sharedPref.getString("native_id", "");

            // buildLoader prefers the first entry of the pool's adUnits list and falls back to
            // this stored id; fetchAd uses the loader it builds, so this order is fixed.
            adPool.buildLoader(adId);
            adPool.fetchAd();

        }
    }


}
