/*
 * Wraps an error together with string tracking fields in a map this exception owns, filled either
 * from a given map or from a connection attempt id under "caid". HydraException.unWrap later reads
 * the cause back out.
 */
package com.anchorfree.hydrasdk.exceptions;

import com.anchorfree.vpnsdk.userprocess.ConnectionAttemptId;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries an error (its cause) together with tracking fields for the connection report.
 */
public class TrackableException extends HydraException {
    public final Map<String, String> trackingData = new HashMap<>();

    public TrackableException(Map<String, String> trackingData, Throwable cause) {
        super(cause);
        // Copies the entries, so later changes to the caller's map do not reach this exception.
        this.trackingData.putAll(trackingData);
    }

    public TrackableException(ConnectionAttemptId attemptId, Throwable cause) {
        super(cause);
        // A null attempt id leaves the tracking data empty.
        if (attemptId != null) {
            trackingData.put("caid", attemptId.id);
        }
    }
}
