/*
 * Holds one event as Gson maps it: an action, the event name read from "event", and its property
 * map from "properties".
 */
package app.event;

import java.util.Map;

public class EventData {

    public String action;

    @com.google.gson.annotations.SerializedName("event")
    public String eventName;

    @com.google.gson.annotations.SerializedName("properties")
    public Map<String, Object> properties;
}
