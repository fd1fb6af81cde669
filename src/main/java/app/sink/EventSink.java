/*
 * Contract for a destination of event batches. It is named by a key, set up through init and
 * configure, and handed event lists by send, which reports success as a boolean.
 */
package app.sink;

import android.content.Context;

import app.ConfigStore;
import app.Settings;
import app.event.EventData;

import java.util.List;
import java.util.Map;

public interface EventSink {
    String getKey();

    void init(Context context);

    void configure(Context context, Settings settings, ConfigStore configStore);

    boolean send(List<EventData> eventDataList, List<String> eventNames, Map<String, String> allowedProperties);
}
