/*
 * Robolectric end-to-end tests of the telemetry path. The app is launched against the stub server,
 * and SDK events land in the store behind UCRContentProvider. UCRService resolves a report URL
 * from the stub host's configuration, and stored rows are sent and deleted once the network is
 * connected. The helpers poll with await, which gives the main looper and real background threads
 * time through AppRun.settle. bindService must run before start so the app's bind reaches the
 * instance the test inspects.
 */
package com.northghost.ucr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.anchorfree.hydrasdk.vpnservice.TrafficStats;
import com.google.gson.Gson;
import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.Splsh_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.TelemetryDefaults;
import app.analytics.events.ConnectionReporter;
import app.event.EventDbHelper;
import app.sink.EventSink;
import app.sink.TelemetryEventFilter;
import app.vpn.session.Reporters;
import stubserver.TelemetryEndpoints;
import ucr.client.config.ConfigListener;
import ucr.client.config.GprConfiguration;
import ucr.client.config.GprConfigurator;

/** Telemetry: the SDK's events are stored, the report URL is configured, and the stored events are reported. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sdkEventIsStoredThroughTheProvider() {
        start();
        // Reports 1024 bytes in and 512 out with reason m_ui; the row may not be there at once, so
        // the test polls for it.
        new ConnectionReporter().reportTraffic(new TrafficStats(1024, 512), "m_ui", null);

        await(() -> !rows().isEmpty());
        Cursor row = app.getContentResolver().query(UCRContentProvider.getContentUri(app), null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("connection_end", row.getString(row.getColumnIndex("action")));
        assertEquals("default", row.getString(row.getColumnIndex("transport")));
        assertEquals("hydrasdk", row.getString(row.getColumnIndex("_prefix")));
        // props is stored as a blob and decoded here. The traffic figures come back as a nested
        // JSON string, and duration is checked only for presence.
        Map<String, Object> props = TelemetryEventFilter.properties(row.getBlob(row.getColumnIndex("props")));
        assertEquals("{\"bytes_in\":1024,\"bytes_out\":512}", props.get("traffic"));
        assertEquals("m_ui", props.get("reason"));
        assertEquals("2.4.1", props.get("sdk_version"));
        assertTrue(props.containsKey("duration"));
        row.close();
    }

    @Test
    public void serviceTakesTheSettingsAndResolvesTheReportUrl() {
        // Bound before start, so the service instance checked below is the one the app binds to.
        UCRService service = bindService();
        start();

        TelemetryEventFilter sink = configuredSink(service);
        // The registration is keyed by the package name. Its first sink is the filter carrying the
        // report URL, and its second is an exclusion.
        assertEquals(app.getPackageName(), service.registrations.get(0).key);
        assertTrue(service.registrations.get(0).sinks.get(1) instanceof Reporters.TelemetryExclusion);
        // The stub host comes from a system property, so the expected URL is built from it: host
        // plus /api/report/hydrasdk.
        String host = System.getProperty("stub.config.example");
        assertEquals(host + "/api/report/hydrasdk", sink.reportUrl);
        // The fetched configuration is cached in TelemetryDefaults under the package name and the
        // configuration file's URL. Its report name is the last segment of the report URL.
        String cached = new TelemetryDefaults(app).get(app.getPackageName(), host + "/hydra_kit.DEFAULT.1.conf");
        assertEquals("hydrasdk", new Gson().fromJson(cached, GprConfiguration.class).getReportName());
    }

    @Test
    public void storedEventsReachTheCollectorWhenTheNetworkIsUpAndLeaveTheStore() {
        // received is static and shared across tests, so it is cleared first; the count below then
        // covers only this test's upload.
        TelemetryEndpoints.received.clear();
        UCRService service = bindService();
        start();
        configuredSink(service);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi disconnected, the event must stay in the store.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        new ConnectionReporter().reportTraffic(new TrafficStats(2048, 256), "m_ui", null);
        await(() -> rows().size() == 1);
        // An extra 300 ms shows the row is held back, not merely not sent yet.
        AppRun.settle(300);
        assertEquals(1, rows().size());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The state change is announced with the connectivity broadcast, so the app's receivers
        // see the network come up.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> rows().isEmpty());
        assertEquals(1, TelemetryEndpoints.received.size());
        String body = TelemetryEndpoints.received.get(0);
        // props travel as an escaped JSON string inside the body, so bytes_in appears with escaped
        // quotes.
        assertTrue(body, body.contains("\"event\":\"connection_end\"") && body.contains("\\\"bytes_in\\\":2048"));
    }

    /** An old store (version 5, before transport, _prefix and _version) opens and takes events. */
    @Test
    public void oldStoreVersionOpens() {
        // Builds an old-layout InternalEvent database at schema version 5 with only the four
        // original columns, as an existing install would have.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("InternalEvent"), null);
        old.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY, action TEXT, timestamp INTEGER, props BLOB)");
        old.setVersion(5);
        old.close();

        ContentValues values = new ContentValues();
        values.put("action", "sdk_auth");
        values.put("_prefix", "hydrasdk");
        // insert returns the new row id, or -1 on failure, so a value above 0 shows the upgrade
        // added _prefix.
        assertTrue(new EventDbHelper(app).getWritableDatabase().insert("entry", null, values) > 0);
    }

    /** A cached configuration skips failed domains; one without domains or report name is an error. */
    @Test
    public void cachedConfigurationRules() {
        // The listener is read right after the three calls with no waiting, so
        // provideCachedConfiguration must answer synchronously for a cached configuration.
        GprConfigurator configurator = new GprConfigurator("app", "endpoint", new TelemetryDefaults(app), null);
        List<String> results = new ArrayList<>();
        ConfigListener listener = new ConfigListener() {
            @Override
            public void onSuccess(String reportUrl, GprConfiguration configuration) {
                results.add(reportUrl);
            }

            @Override
            public void onError(Exception error) {
                results.add("error");
            }
        };
        configurator.provideCachedConfiguration(config("{'report_name':'r','domains':{'primary':['a.example','b.example'],"
                + "'failed':['a.example']}}"), listener);
        // Only a failed list leaves no usable domain, so this one reports an error.
        configurator.provideCachedConfiguration(config("{'report_name':'r','domains':{'failed':['a.example']}}"), listener);
        // A domain without report_name is also an error.
        configurator.provideCachedConfiguration(config("{'domains':{'primary':['a.example']}}"), listener);
        assertEquals(List.of("https://b.example/api/report/r", "error", "error"), results);
    }

    private static GprConfiguration config(String json) {
        return new Gson().fromJson(json, GprConfiguration.class);
    }

    /** Starts the app from its launcher with the stub server up; the splash sets the VPN SDK up. */
    private static void start() {
        AppRun.server();
        // AsyncTasks then run inline on the calling thread, so the splash's work finishes within
        // setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(Splsh_activity.class).setup();
    }

    /** The host's part: a bind to the telemetry service reaches this instance. */
    private UCRService bindService() {
        // setupService runs onCreate. The shadow then maps the bind intent, by class name, to this
        // instance's binder.
        UCRService service = Robolectric.setupService(UCRService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName(app, "com.northghost.ucr.UCRService"),
                new ComponentName(app, UCRService.class), service.onBind(null));
        return service;
    }

    private static TelemetryEventFilter configuredSink(UCRService service) {
        // Waits for exactly one registration whose first sink already has a report URL, which
        // means resolution has finished.
        await(() -> service.registrations.size() == 1 && !service.registrations.get(0).sinks.isEmpty()
                && ((TelemetryEventFilter) service.registrations.get(0).sinks.get(0)).reportUrl != null);
        EventSink sink = service.registrations.get(0).sinks.get(0);
        return (TelemetryEventFilter) sink;
    }

    private List<String> rows() {
        List<String> actions = new ArrayList<>();
        // Projects only action; try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(UCRContentProvider.getContentUri(app), new String[]{"action"}, null, null, null)) {
            while (c.moveToNext()) {
                actions.add(c.getString(0));
            }
        }
        return actions;
    }

    private static void await(BooleanSupplier done) {
        // At most 100 rounds of 50 ms, about 5 s of wall time, stopping early once the condition
        // holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppRun.settle(50);
        }
        // Re-checks after the loop, so a condition met in the last round passes and a timeout
        // fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
