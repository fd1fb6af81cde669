/*
 * Connection-end event carrying traffic counts and duration, with chainable setters; toBundle adds
 * the duration as a long and packs both byte counts into one JSON string under traffic.
 */
package app.analytics.events;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionEndEvent extends ConnectionEvent {

    public long bytesIn;
    public long bytesOut;
    public long duration;

    public ConnectionEndEvent() {
        super("connection_end");
    }

    /**
     * Lets subclasses such as the detailed variant reuse these fields under their own event name.
     */
    public ConnectionEndEvent(String eventName) {
        super(eventName);
    }

    public long getBytesIn() {
        return bytesIn;
    }

    public ConnectionEndEvent setBytesIn(long bytesIn) {
        this.bytesIn = bytesIn;
        return this;
    }

    public long getBytesOut() {
        return bytesOut;
    }

    public ConnectionEndEvent setBytesOut(long bytesOut) {
        this.bytesOut = bytesOut;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public ConnectionEndEvent setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putLong("duration", duration);
        // Both counts travel as a single string, e.g. bytesIn 1024 and bytesOut 2048 give
        // {"bytes_in":1024,"bytes_out":2048}.
        JSONObject trafficJsonObject = new JSONObject();
        try {
            trafficJsonObject.put("bytes_in", bytesIn);
            trafficJsonObject.put("bytes_out", bytesOut);
        } catch (JSONException e) {
        }

        putParam(bundle, "traffic", trafficJsonObject.toString());
        return bundle;
    }
}
