/*
 * Keeps the SQLite database that stores tracked events in one entry table, built by onCreate at
 * schema version 9. A new install runs onCreate directly. An existing install runs onUpgrade,
 * which walks each version above the old one in order. Starting from version 5 or lower, it drops
 * and rebuilds the table; starting from 6 to 8, it only adds the missing columns. Going down a
 * version drops and rebuilds the table.
 */
package app.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.TaggedLogger;

public class EventDbHelper extends SQLiteOpenHelper {
    public static final TaggedLogger log = new TaggedLogger("EventDbHelper");

    public EventDbHelper(Context context) {
        // Version 9 is the schema onCreate produces, and onUpgrade walks up to this number.
        super(context, "InternalEvent", null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY," +
                    "action TEXT," +
                    "timestamp INTEGER," +
                    "props BLOB," +
                    "transport TEXT default 'default'," +
                    "_prefix TEXT," +
                    "_version INTEGER default 0" +
                    " )");
        } catch (Throwable e) {
            // Create errors are logged and swallowed, so a failed create does not throw to the
            // caller of the helper.
            log.errorWithCause("", e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS entry");
        } catch (Throwable ignored) {
        }
        // The upgrade steps do not run when going down, so the dropped table is rebuilt here
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run in ascending order, for example old 7 to new 9 runs case 8 then case 9, adding
        // _prefix and then _version.
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            switch (version) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    try {
                        db.execSQL("DROP TABLE IF EXISTS entry");
                    } catch (Throwable ignored) {
                    }
                    // onCreate builds the version 9 table, so no later step runs.
                    onCreate(db);
                    return;
                case 7:
                    // Unlike the rebuild path, a failing ALTER is not caught here and throws out
                    // of onUpgrade.
                    db.execSQL("ALTER TABLE entry add column transport TEXT default 'default'");
                    break;
                case 8:
                    db.execSQL("ALTER TABLE entry add column _prefix TEXT");
                    break;
                case 9:
                    db.execSQL("ALTER TABLE entry add column _version INTEGER default 0");
                    break;
            }
        }
    }
}
