/*
 * A bound service that tracker clients call through the IUCRService binder. sendSettings parses a
 * JSON Settings object, and register builds by reflection a ConfigStore plus one EventSink per
 * named reporter class, replacing any registration under the same key. sendReport sends nothing
 * itself: it replays a connectivity broadcast into the NetworkReceiver that onCreate creates with
 * this service as its listener. Binder calls can arrive on several threads, which is why the
 * registration list is guarded by its own monitor.
 */
package com.northghost.ucr;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import com.google.gson.Gson;

import app.ConfigStore;
import app.IUCRService;
import app.NetworkReceiver;
import app.Settings;
import app.log.TaggedLogger;
import app.sink.EventSink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The telemetry service: keeps each tracker's settings with the sinks they name and, when the network is up, has
 * the sinks send the stored events.
 */
public class UCRService extends Service implements NetworkReceiver.ConnectionListener {
    public static final TaggedLogger LOG = new TaggedLogger("UCRService");

    /**
     * register changes this list only while holding its lock.
     */
    public final List<Registration> registrations = new ArrayList<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public NetworkReceiver receiver;

    public final IUCRService.Stub binder = new IUCRService.Stub() {
        @Override
        public void sendSettings(String pkg, Bundle data) {
            // The calling package name is the registration key, so a second call from the same
            // package replaces the first.
            register(pkg, new Gson().fromJson(data.getString("extra_settings"), Settings.class));
        }

        @Override
        public void sendReport(String category, Bundle data, String action, String message, int code) {
            // a tracker stored new events: send them if the network is up
            receiver.onReceive(UCRService.this, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new NetworkReceiver(this, this);
        // Listening for CONNECTIVITY_ACTION lets sending resume when the network returns;
        // onDestroy unregisters this same receiver object.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with registerReceiver in onCreate; skipping it would leak the
        // receiver past the service's life.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** Sets up the sinks the settings name, in place of an earlier registration under the same key. */
    public void register(String key, Settings settings) {
        // The registration is filled in first and published under the lock only at the end, so
        // other threads never see a half-built sink list. If the config store cannot be made, no
        // sinks are added, but the empty registration still replaces the old one.
        Registration registration = new Registration(key, settings);
        try {
            // serviceClass must name a ConfigStore with a public constructor taking a Context; the
            // service itself is passed as that Context.
            ConfigStore store = (ConfigStore) Class.forName(settings.serviceClass).getConstructor(android.content.Context.class).newInstance(this);
            for (String name : settings.reporters) {
                try {
                    // Each reporter needs a public no-argument constructor. A class that fails to
                    // load or construct is logged and skipped, so the remaining sinks are still
                    // set up.
                    EventSink sink = (EventSink) Class.forName(name).newInstance();
                    sink.configure(this, settings, store);
                    registration.sinks.add(sink);
                } catch (ReflectiveOperationException e) {
                    LOG.warning("No sink " + name + ": " + e);
                }
            }
        } catch (ReflectiveOperationException e) {
            LOG.errorWithCause("No config store " + settings.serviceClass, e);
        }
        synchronized (registrations) {
            // Removing through the iterator allows dropping entries while looping; every entry
            // with this key goes, not just the first.
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                if (it.next().key.equals(key)) {
                    it.remove();
                }
            }
            registrations.add(registration);
        }
    }

    public void stop() {
        stopSelf();
    }

    /** One tracker's settings and the sinks made from them. */
    public static class Registration {
        public final String key;
        public final Settings settings;
        public final List<EventSink> sinks = new ArrayList<>();

        public Registration(String key, Settings settings) {
            this.key = key;
            this.settings = settings;
        }
    }
}
