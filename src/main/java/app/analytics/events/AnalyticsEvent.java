/*
 * Base for analytics events, each holding a name and turning its own fields into a Bundle.
 */
package app.analytics.events;

import android.os.Bundle;

public abstract class AnalyticsEvent {
    public String eventName;

    public AnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

    public abstract Bundle toBundle();
}
