/*
 * Shared singleton that builds each event's bundle and hands it, with the name, to the current
 * listener, which does nothing until replaced.
 */
package app.analytics.events;

import android.os.Bundle;

import java.util.Objects;

public class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();
    public EventListener listener = NoOpEventListener.INSTANCE;

    public void dispatch(AnalyticsEvent e) {
        EventListener currentListener = listener;
        String eventName = e.eventName;
        // A null name throws before any bundle is built.
        Objects.requireNonNull(eventName, (String) null);
        currentListener.onEvent(eventName, e.toBundle());
    }

    public interface EventListener {
        void onEvent(String eventName, Bundle extra);
    }

}
