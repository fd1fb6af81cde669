/*
 * Wraps an attempt id string. generate makes the id from a random UUID, and toString returns the
 * bare id so it can go straight into text. Being Serializable lets it travel in Intents or
 * Bundles.
 */
package com.anchorfree.vpnsdk.userprocess;

import java.io.Serializable;
import java.util.UUID;

/**
 * Identifies one connection attempt (caid) in the tracking data.
 */
public class ConnectionAttemptId implements Serializable {
    public final String id;

    public ConnectionAttemptId(String id) {
        this.id = id;
    }

    public static ConnectionAttemptId generate() {
        return new ConnectionAttemptId(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return id;
    }
}
