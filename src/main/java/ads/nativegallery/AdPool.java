/*
 * Shared state for an ad source: load and failure counters, the listeners to notify, a weak link
 * to the context, a flag that allows one load at a time, and ad unit ids; resetAndNotify clears
 * the counters and tells listeners on the main looper.
 */
package ads.nativegallery;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class  AdPool {
    public int loadedCount;
    public int failCount;

    public List<PoolListener> listeners = new ArrayList<>();
    public WeakReference<Context> contextRef;
    public AtomicBoolean loading;
    public ArrayList<String> adUnitIds ;

    public interface PoolListener {

        void onReset();

        void onLoadFailed(int loadedCount, LoadAdError adError, Object ad);

        void onAdLoaded(int position);


    }

    {
        // Starts empty, so get() returns null until a context is assigned and every step that
        // needs a context is skipped.
        contextRef = new WeakReference<>(null);
        loading = new AtomicBoolean();

        adUnitIds = new ArrayList<String>();
    }



    public synchronized void resetAndNotify() {
        // The counters are zeroed even when the context is gone; only the notification is skipped
        // then.
        failCount = 0;
        loadedCount = 0;
        Context context = contextRef.get();
        if (context == null)
            return;

        // Notify listeners on the UI thread
        Handler mainLooperHandler =
                new Handler(context.getMainLooper());
        mainLooperHandler.post(new ResetNotifier(this));
    }


    public synchronized int getLoadedCount() {
        return loadedCount;
    }
}
