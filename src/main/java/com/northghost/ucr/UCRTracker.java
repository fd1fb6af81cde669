/*
 * The client side of telemetry. The constructor binds to UCRService and, once the bind succeeds,
 * sends the settings through SettingsTask. Each track call queues the event's store on
 * EventTracker's executor, then asks for a bind again and queues a ReportTask on that same
 * executor once it succeeds.
 */
package com.northghost.ucr;

import android.content.Context;
import android.os.Bundle;

import app.Dependencies;
import app.ReportTask;
import app.ServiceConnector;
import app.Settings;
import app.SettingsTask;
import app.event.EventTracker;
import app.log.TaggedLogger;

/**
 * The telemetry client: hands its settings to UCRService, stores each event through EventTracker and tells the
 * service there is something to send.
 */
public class UCRTracker {
    public static final TaggedLogger LOG = new TaggedLogger("UCRTracker");

    public enum User {
        FREE
    }

    public final Context context;
    public final Settings settings;
    public final EventTracker eventTracker;
    /**
     * Holds the executor and connector that SettingsTask and ReportTask are given.
     */
    public final Dependencies dependencies = new Dependencies();

    public UCRTracker(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
        this.eventTracker = new EventTracker(context);
        // one thread for the stores and the service calls, so a report follows the store of its event
        dependencies.executor = eventTracker.executor;
        dependencies.connector = new ServiceConnector();
        dependencies.connector.bind(context).onSuccess(new SettingsTask(dependencies, settings), dependencies.executor);
    }

    /** Tracks one event with its params through the given transport. */
    public void track(String event, Bundle params, String transport) {
        eventTracker.executor.execute(eventTracker.new TrackTask(params, event, transport, settings.flavor, settings.versionCode));
        // The same params Bundle goes to both tasks without a copy, so changing it after track
        // returns can alter what is stored or reported.
        dependencies.connector.bind(context).onSuccess(new ReportTask(dependencies, settings.appId, params, transport, event, settings.versionCode), dependencies.executor);
    }
}
