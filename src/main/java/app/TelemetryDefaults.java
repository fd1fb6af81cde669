/*
 * Stores each configuration as a string in private preferences under one key built from the app id
 * and endpoint.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The default ConfigStore of the telemetry service, named in its settings: the configurations are kept in the
 * service's preferences, one per app id and endpoint.
 */
public class TelemetryDefaults implements ConfigStore {
    public final SharedPreferences prefs;

    public TelemetryDefaults(Context context) {
        prefs = context.getSharedPreferences("ucr_config", Context.MODE_PRIVATE);
    }

    @Override
    public String get(String appId, String endpoint) {
        // With appId "a" and endpoint "b" the key is "a|b"; a key that was never written gives
        // null.
        return prefs.getString(appId + "|" + endpoint, null);
    }

    @Override
    public void put(String appId, String endpoint, String json) {
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putString(appId + "|" + endpoint, json).apply();
    }
}
