/*
 * Connection-start event whose bundle adds a duration, defaulting to 0; the second constructor
 * lets subclasses choose another event name.
 */
package app.analytics.events;

import android.os.Bundle;

public class ConnectionStartEvent extends ConnectionEvent {

    public long duration = 0;

    public ConnectionStartEvent() {
        super("connection_start");
    }

    public ConnectionStartEvent(String eventName) {
        super(eventName);
    }

    public long getDuration() {
        return duration;
    }

    public ConnectionStartEvent setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        // Written even when unset, so the bundle always holds a duration, 0 by default.
        bundle.putLong("duration", duration);
        return bundle;
    }
}
