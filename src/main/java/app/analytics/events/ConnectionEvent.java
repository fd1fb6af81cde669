/*
 * Builds the event's bundle from a copy of the extras, then writes caid, reason and error over it.
 */
package app.analytics.events;

import android.os.Bundle;

/**
 * A connection event: the attempt id, the reason, the error if any and the service's extras.
 */
public abstract class ConnectionEvent extends AnalyticsEvent {
    public String caid;
    public String reason;
    public String error;
    public Bundle extras = new Bundle();

    public ConnectionEvent(String eventName) {
        super(eventName);
    }

    @Override
    public Bundle toBundle() {
        // Working on a copy leaves extras unchanged. A non-null caid, reason or error replaces an
        // extra with the same key, while a null one keeps it: extras holding reason "x" with
        // reason null still give "x".
        Bundle bundle = new Bundle(extras);
        putParam(bundle, "caid", caid);
        putParam(bundle, "reason", reason);
        putParam(bundle, "error", error);
        return bundle;
    }

    /** Puts the value when there is one. */
    public void putParam(Bundle bundle, String key, String value) {
        if (value != null) {
            bundle.putString(key, value);
        }
    }
}
