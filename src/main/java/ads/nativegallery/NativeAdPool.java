/*
 * Loads native ads with the Google Mobile Ads AdLoader and buffers them for the gallery adapter.
 * Ads that arrive with a headline and body join the prefetchedAds queue; takeAd moves the head of
 * that queue into adsByPosition under a slot index, so a slot keeps its ad across rebinds. Each
 * load and each take calls prefetchIfNeeded, which requests another ad whenever fewer than two are
 * buffered until four failures in a row. buildLoader must run before fetchAd, and the loading flag
 * keeps one request in flight.
 */
package ads.nativegallery;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class NativeAdPool extends AdPool {


    public final String logTag = NativeAdPool.class.getCanonicalName();


    public int pendingLoads = 0;

    public AdLoader adLoader;
    public List<NativeAd> prefetchedAds = new ArrayList<>();
    /**
     * Slot index to the ad already handed out for that slot.
     */
    public SparseArray<NativeAd> adsByPosition = new SparseArray<>();
    public final List<String> adUnits;


    {
        EnumSet.allOf(AdType.class);
        adUnits = new ArrayList<>();
    }

    @Override
    public synchronized void resetAndNotify() {
        // Both collections are destroyed and emptied before the base class zeroes the counters and
        // notifies listeners.
        pendingLoads = 0;
        for (int i = 0; i < adsByPosition.size(); i++) adsByPosition.valueAt(i).destroy();
        for (NativeAd ad : prefetchedAds) ad.destroy();
        adsByPosition.clear();
        prefetchedAds.clear();
        Log.i(logTag, "destroyAllAds adList " + adsByPosition.size() + " prefetched " + prefetchedAds.size());
        super.resetAndNotify();

    }

    public synchronized void prefetchIfNeeded() {

        // A failed load raises failCount and retries here while it is below 4; a successful load
        // or a reset clears it, so failures 1, 2 and 3 each retry and the fourth ends the chain.
        if (prefetchedAds.size() < 2 && failCount < 4)fetchAd(); }

    public void fetchAd() {


        synchronized (this) {
            Context context = contextRef.get();

            if (context != null) { Log.i(logTag, "Fetching Ad now");
                // getAndSet returns the previous value, so a call while a request is pending
                // returns here; both load callbacks clear the flag.
                if (loading.getAndSet(true)){return;}


                pendingLoads++;
                AdRequest adRequest;
                synchronized (this) {
                    adRequest = new AdRequest.Builder().build();
                }
                adLoader.loadAd(adRequest);
            } else {
                // Without a context no request is made, and the miss counts toward the failure
                // limit.
                failCount++;
                Log.i(logTag, "Context is null, not fetching Ad");
            }
        }
    }

    public synchronized NativeAd takeAd(int position) {


        NativeAd ad = null;


        if (position >= 0) {
            ad = adsByPosition.get(position);
        }

        if (ad == null) {

            // A new slot takes the oldest buffered ad and keeps it; when nothing is buffered the
            // result is null.
            if (prefetchedAds.size() > 0) {
                ad = prefetchedAds.remove(0);
                if (ad != null)adsByPosition.put(position, ad);
            }
        }

        prefetchIfNeeded();

        return ad;
    }


    public final String getAdUnitId() {
        return adUnits.size() > 0 ? adUnits.get(0) : null;
    }

    public synchronized void buildLoader(String defaultAdUnitId) {
        String adUnitId =
                getAdUnitId() != null ? getAdUnitId() : defaultAdUnitId;
        com.google.android.gms.ads.AdLoader.Builder builder
                = new com.google.android.gms.ads.AdLoader.Builder(contextRef.get(), adUnitId);


        builder.withAdListener((new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                        Log.i(logTag, "onAdFailedToLoad " + adError);

                        // Runs outside the pool lock, and listeners are called directly on this
                        // callback's thread, not posted to the main looper, and only while the
                        // context is alive.
                        loading.set(false);
                        failCount++;
                        pendingLoads--;
                        prefetchIfNeeded();

                        // Reports the number of ads still buffered, not the total loaded.
                        int loadedCount = prefetchedAds.size();

                        Context context = contextRef.get();
                        if (context == null)return;

                        for (PoolListener listener : listeners)listener.onLoadFailed(loadedCount, adError, null);


                    }
                })).withNativeAdOptions(new NativeAdOptions.Builder()

                .build())


                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {


                    @Override
                    public void onNativeAdLoaded(final NativeAd ad) {
                        synchronized (NativeAdPool.this) {
                            Log.i(logTag,

                                    "onAdFetched");
                            String headline = ad.getHeadline();
                            String body = ad.getBody();
                            // An ad without both a headline and a body is not kept, yet it still
                            // ends the request and resets failCount.
                            boolean isUsable = (!TextUtils.isEmpty(headline)) && !TextUtils
                                    .isEmpty(body);
                            int position = -1;

                            if (isUsable) {
                                prefetchedAds.add(ad);
                                // position is the ad's index in the queue, or stays -1 for a
                                // rejected ad.
                                position = prefetchedAds.size() - 1;

                                // loadedCount counts ads accepted since the last reset and is not
                                // lowered by takeAd; AdPlacement reads it through getLoadedCount.
                                loadedCount++;
                            }
                            loading.set(false);
                            failCount = 0;
                            prefetchIfNeeded();

                            Context context = contextRef.get();
                            if (context != null) {
                                Handler mainHandler = new Handler(context.getMainLooper());
                                mainHandler.post(new AdLoadedNotifier(NativeAdPool.this, position));
                            }

                        }
                    }


                });


        adLoader = builder.build();
    }
}
