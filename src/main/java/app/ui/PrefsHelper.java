/*
 * Keeps the activity it was built with and opens an editor on the private "status" preferences
 * file when constructed.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

public class PrefsHelper {

    public Activity activity;

    public PrefsHelper(Activity activity) {
        this.activity = activity;
        activity.getSharedPreferences("status", Context.MODE_PRIVATE).edit();
    }
}
