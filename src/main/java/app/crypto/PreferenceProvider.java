/*
 * Backs a content provider with one SQLite table keyed by _key. Every call ignores the URI path,
 * works on that one table and passes the selection straight through. An insert replaces any
 * existing row with the same key, so it acts as an upsert.
 */
package app.crypto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Holds PreferenceStore's rows ("_key", "_value") in a small SQLite database, so every process of
 * the app sees the same values. Authority: "<package>.hydra.preferences".
 */
public class PreferenceProvider extends ContentProvider {
    private static final String TABLE = "preferences";
    private SQLiteOpenHelper helper;

    public static Uri contentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".hydra.preferences/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, on the first query or write, not here.
        helper = new SQLiteOpenHelper(getContext(), "hydra_preferences.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Making _key the primary key keeps each key to one row, and it is the column
                // CONFLICT_REPLACE matches on.
                db.execSQL("CREATE TABLE " + TABLE + " (_key TEXT PRIMARY KEY, _value TEXT)");
            }

            // At schema version 1 an upgrade has nothing to migrate.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Replaces the row instead of failing on a duplicate key, and returns the request URI
        // rather than a row URI.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
