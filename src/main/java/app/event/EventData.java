package app.event;

import java.util.Map;

public class EventData {

    public String action;

    /**
     * Only eventName and properties carry an annotation; action has none.
     */
    @e.g.d.w.b("event")
    public String eventName;

    @e.g.d.w.b("properties")
    public Map<String, Object> properties;
}
