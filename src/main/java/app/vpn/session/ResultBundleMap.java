/*
 * Builds the telemetry map for a success. error_code is set to "0", then each bundle entry is
 * added as a string and may replace it.
 */
package app.vpn.session;

import android.os.Bundle;

import java.util.HashMap;

public class ResultBundleMap extends HashMap<String, String> {

    public final Bundle bundle;

    public ResultBundleMap(TelemetryTracker tracker, Bundle bundle) {
        super();
        this.bundle = bundle;

        int errorCode = 0;

        this.put("error_code", Integer.toString(errorCode));

        // put all bundle keys as value strings
        for (String key : bundle.keySet()) {
            this.put(key, String.valueOf(this.bundle.get(key)));
        }
    }
}
