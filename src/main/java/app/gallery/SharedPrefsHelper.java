/*
 * Holds one SharedPreferences handle, shared through a lazily created static instance, and
 * provides setBoolean; callers read values straight from the preferences field.
 */
package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "AllInOneDownloader" preferences file, opened with MODE_PRIVATE.
 */
public class SharedPrefsHelper {
    public static SharedPrefsHelper instance;
    public SharedPreferences preferences;

    public SharedPrefsHelper(Context context) {
        this.preferences = context.getSharedPreferences("AllInOneDownloader", Context.MODE_PRIVATE);
    }

    public static SharedPrefsHelper getInstance(Context context) {
        if (instance == null) {
            // The Context from the first call opens the file, and later calls reuse that instance
            // whatever Context they pass.
            instance = new SharedPrefsHelper(context);
        }
        return instance;
    }

    public void setBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
