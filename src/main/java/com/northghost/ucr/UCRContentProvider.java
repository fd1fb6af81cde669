/*
 * Exposes one SQLite table, "entry", through the ContentProvider interface. Every call goes
 * straight to the database from EventDbHelper, so the uri never picks the table, and selection,
 * arguments and sort order pass through unchanged. getContentUri builds the address callers use
 * from the app's package name plus ".ucr/entry".
 */
package com.northghost.ucr;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.event.EventDbHelper;

/**
 * The store of tracked events: the entry table of EventDbHelper's database, at authority <package>.ucr.
 */
public class UCRContentProvider extends ContentProvider {
    public EventDbHelper helper;

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".ucr/entry");
    }

    @Override
    public boolean onCreate() {
        // The helper is made in onCreate because getContext is available by then; returning true
        // marks the provider as loaded.
        helper = new EventDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("entry", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert("entry", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so a negative id yields null; otherwise the
        // row id is appended, e.g. .../entry with id 7 gives .../entry/7.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("entry", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("entry", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
