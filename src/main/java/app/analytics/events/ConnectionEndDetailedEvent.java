/*
 * Connection-end event named connection_end_detailed that adds an optional network availability
 * figure to the parent's bundle.
 */
package app.analytics.events;

import android.os.Bundle;

public class ConnectionEndDetailedEvent extends ConnectionEndEvent {
    public float networkAvailability = -1;

    public ConnectionEndDetailedEvent() {
        super("connection_end_detailed");
    }

    public ConnectionEndDetailedEvent setNetworkAvailability(float networkAvailability) {
        this.networkAvailability = networkAvailability;
        return this;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        // -1 marks the value as unset, so the key is left out; setting exactly -1 also omits it.
        if (networkAvailability != -1) {
            bundle.putFloat("network_availability", networkAvailability);
        }
        return bundle;
    }

}
