/*
 * Connection-start event named connection_start_detailed that adds details text, an optional
 * network availability and its own duration, which is written over the parent's duration key.
 */
package app.analytics.events;

import android.os.Bundle;

public class ConnectionStartDetailedEvent extends ConnectionStartEvent {

    public String details = "";

    public long detailedDuration = 0;

    public float networkAvailability = -1;

    public ConnectionStartDetailedEvent() {
        super("connection_start_detailed");
    }

    /**
     * Routes the inherited setter to detailedDuration, so the parent's duration field stays 0 and
     * the bundle reports the value set here.
     */
    @Override
    public ConnectionStartEvent setDuration(long duration) {
        this.detailedDuration = duration;
        return this;
    }

    public ConnectionStartDetailedEvent setDetails(String details) {
        this.details = details;
        return this;
    }

    public ConnectionStartDetailedEvent setDetailedDuration(long detailedDuration) {
        this.detailedDuration = detailedDuration;
        return this;
    }

    public ConnectionStartDetailedEvent setNetworkAvailability(float networkAvailability) {
        this.networkAvailability = networkAvailability;
        return this;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        if (networkAvailability != -1) {
            bundle.putFloat("network_availability", networkAvailability);
        }
        putParam(bundle, "details", details);
        // Must follow super.toBundle(): it replaces the duration the parent wrote, e.g. the
        // parent's 0 becomes 1500 after setDuration(1500).
        bundle.putLong("duration", detailedDuration);
        return bundle;
    }


}
