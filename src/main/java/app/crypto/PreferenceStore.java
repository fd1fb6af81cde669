/*
 * Reads and writes single string values through the content resolver against PreferenceProvider's
 * URI, one row per key. All reads go through read, which returns null for a missing row or any
 * failure, so the typed getters fall back to their defaults. Writes are collected in an Editor and
 * sent on commit: deletions first, then one replacing insert per key.
 */
package app.crypto;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.log.TaggedLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's key/value store, shared by the app's processes through PreferenceProvider: one row
 * per key in the columns "_key" and "_value".
 */
public class PreferenceStore {
    /**
     * One instance per process, built from the first context passed in; of and from are the same
     * accessor.
     */
    private static PreferenceStore instance;

    public final TaggedLogger logger = new TaggedLogger("PreferenceStore");
    public final Context context;
    public final Uri contentUri;

    public PreferenceStore(Context context) {
        // Keeping the application context means the store does not hold an activity alive.
        this.context = context.getApplicationContext();
        this.contentUri = PreferenceProvider.contentUri(this.context);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public static PreferenceStore of(Context context) {
        return getInstance(context);
    }

    public static PreferenceStore from(Context context) {
        return getInstance(context);
    }

    public ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    private String read(String key) {
        Cursor cursor = null;
        try {
            // The key is a bound argument, so it is matched literally; because _key is the primary
            // key, at most one row comes back.
            cursor = getContentResolver().query(contentUri, null, "_key = ?", new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("_value"));
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get the default instead of an
            // exception.
            logger.debugThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public String getString(String key, String defValue) {
        String value = read(key);
        return value != null ? value : defValue;
    }

    public long getLong(String key, long defValue) {
        String value = read(key);
        try {
            // Values are stored as text: "42" parses to 42, while "abc" falls back to defValue.
            return value != null ? Long.parseLong(value) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Collects changes and writes them at apply()/commit(). */
    public static class Editor {
        public final PreferenceStore store;
        public final Map<String, String> strings = new HashMap<>();
        public final Map<String, Long> longs = new HashMap<>();
        public final Set<String> removedKeys = new HashSet<>();

        public Editor(PreferenceStore store) {
            this.store = store;
        }

        public Editor putLong(String key, long value) {
            longs.put(key, value);
            return this;
        }

        /**
         * Makes one resolver call per key and is not atomic. If a call throws partway, the earlier
         * writes stay and false is returned.
         */
        public boolean commit() {
            try {
                ContentResolver resolver = store.getContentResolver();
                for (String key : removedKeys) {
                    resolver.delete(store.contentUri, "_key = ?", new String[]{key});
                }
                Map<String, Object> all = new HashMap<>();
                all.putAll(strings);
                // Longs are added after strings, so for a key present in both maps the long wins.
                // Each value is written as its String.valueOf text.
                all.putAll(longs);
                for (Map.Entry<String, Object> entry : all.entrySet()) {
                    ContentValues values = new ContentValues();
                    values.put("_key", entry.getKey());
                    values.put("_value", entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                    resolver.insert(store.contentUri, values);
                }
                return true;
            } catch (Exception e) {
                store.logger.debugThrowable(e);
                return false;
            }
        }

        public void apply() {
            // Runs synchronously on the calling thread and discards commit's result.
            commit();
        }
    }
}
