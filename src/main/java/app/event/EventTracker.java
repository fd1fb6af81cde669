/*
 * Records events as rows in a content provider. A TrackTask captures one event's bundle, action,
 * transport, prefix and version. When it runs, it removes null-valued entries from the bundle and
 * flattens the bundle to bytes through a Parcel. It then inserts one row stamped with the current
 * time through the content resolver. The tracker holds a single-thread executor and a write lock,
 * and every TrackTask inserts only while holding that lock.
 */
package app.event;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import app.log.TaggedLogger;

import com.northghost.ucr.UCRContentProvider;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EventTracker {
    public static final TaggedLogger log = new TaggedLogger("EventHelper");
    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * Write side of rwLock; each TrackTask holds it only around its log line and insert.
     */
    public final Lock writeLock = rwLock.writeLock();
    public Context context;
    public Executor executor = Executors.newSingleThreadExecutor();

    public EventTracker(Context context) {
        new AtomicBoolean(false);
        this.context = context;
    }

    /**
     * An inner class, so it reads the enclosing tracker's context and writeLock.
     */
    public class TrackTask implements Runnable {
        public final Bundle bundle;
        public final String action;
        public final String transport;
        public final String prefix;
        public final int version;

        public TrackTask(Bundle bundle, String action, String transport, String prefix, int version) {
            this.bundle = bundle;
            this.action = action;
            this.transport = transport;
            this.prefix = prefix;
            this.version = version;

        }

        @Override
        public void run() {
            // A null bundle is stored as an empty one, so the props column always gets bytes.
            Bundle bundle = this.bundle != null ? this.bundle : new Bundle();

            // Keys are copied first because removing entries while iterating the bundle's live key
            // set would break the iteration.
            ArrayList<String> keys = new ArrayList<>(bundle.keySet());
            for (String key : keys) {
                if (bundle.get(key) == null) {
                    bundle.remove(key);
                }
            }

            byte[] serializedBundle;
            // The Parcel is recycled in finally, so it goes back to the pool even if writing or
            // marshalling throws.
            Parcel parcel = Parcel.obtain();
            try {
                bundle.writeToParcel(parcel, 0);
                serializedBundle = parcel.marshall();
            } finally {
                parcel.recycle();
            }
            ContentValues values = new ContentValues();
            values.put("action", action);
            long timestamp = System.currentTimeMillis();
            values.put("timestamp", timestamp);
            values.put("props", serializedBundle);
            values.put("transport", transport);
            values.put("_prefix", prefix);
            values.put("_version", version);

            // The lock is taken before the try, so the unlock in finally only runs once the lock
            // is held.
            writeLock.lock();
            log.debug(
                    "Track\naction: " + action + "\n" +
                            "timestamp:" + timestamp + "\n" +
                            "props: " + bundle.toString()
            );
            try {
                // Insert errors are logged and dropped, and the event is not retried.
                context.getContentResolver().insert(UCRContentProvider.getContentUri(context), values);
            } catch (Throwable e) {
                log.errorWithCause("", e);
            } finally {
                writeLock.unlock();
            }
        }
    }

}
