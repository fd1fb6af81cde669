/*
 * Default listener that discards every event, so dispatching works before a real listener is set.
 */
package app.analytics.events;

import android.os.Bundle;

public final class NoOpEventListener implements EventDispatcher.EventListener {
    public static final NoOpEventListener INSTANCE = new NoOpEventListener();

    @Override
    public void onEvent(String event, Bundle bundle) {
    }
}
