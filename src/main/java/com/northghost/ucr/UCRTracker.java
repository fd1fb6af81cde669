package com.northghost.ucr;

import android.content.Context;
import android.os.Bundle;

import app.Settings;
import app.log.TaggedLogger;

/**
 * The telemetry client the VPN SDK reports its events to (compile-level: events are logged; the
 * recording through EventTracker and UCRService belongs to the telemetry library).
 */
public class UCRTracker {
    public static final TaggedLogger LOG = new TaggedLogger("UCRTracker");

    public enum User {
        FREE
    }

    public final Context context;
    public final Settings settings;

    public UCRTracker(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
    }

    /** Tracks one event with its params through the given transport. */
    public void a(String event, Bundle params, String transport) {
        LOG.debug(event + " " + params + " via " + transport);
    }
}
