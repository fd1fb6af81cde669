/*
 * Works in two phases that share reportUrl. configure builds a GprConfigurator and asks for the
 * report URL, which arrives through onSuccess. Later, init reads this tracker's rows from the UCR
 * content provider, posts them in one JSON request through send, and deletes them only if that
 * post succeeded. Until reportUrl is set, init sends nothing and asks for the configuration again.
 * Stored props are marshalled Bundles, which properties turns back into maps.
 */
package app.sink;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.northghost.ucr.UCRContentProvider;

import app.ConfigStore;
import app.Settings;
import app.event.EventData;
import app.log.TaggedLogger;
import sdk.net.http.util.HttpUtils;
import ucr.client.config.ConfigFetcher;
import ucr.client.config.ConfigListener;
import ucr.client.config.GprConfiguration;
import ucr.client.config.GprConfigurator;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The sink of a tracker's events on the "default" transport: it resolves the report URL through GprConfigurator
 * from the endpoint its settings carry as appKey and, when the network is up, sends the stored events of its tracker
 * there as EventData and removes the sent rows from the store.
 */
public class TelemetryEventFilter extends BaseEventSink implements ConfigListener {
    public static final TaggedLogger LOG = new TaggedLogger("TelemetryEventFilter");

    public Context context;
    public Settings settings;
    public GprConfigurator configurator;
    /**
     * Declared volatile so a value written by onSuccess on one thread is seen by init on another;
     * null means the URL is not resolved yet.
     */
    public volatile String reportUrl;

    @Override
    public String getKey() {
        // Also the transport value matched by both the query and the delete in init, so only rows
        // stored for this transport are sent and removed.
        return "default";
    }

    @Override
    public void configure(Context context, Settings settings, ConfigStore configStore) {
        this.context = context;
        this.settings = settings;
        configurator = new GprConfigurator(settings.appId, settings.appKey, configStore, new HashSet<String>());
        requestConfig();
    }

    /** Takes the cached configuration, else fetches it from the endpoint. */
    public void requestConfig() {
        GprConfiguration cached = configurator.getCachedConfig();
        if (cached != null) {
            // A cached configuration is handed to this listener without a fetch. Otherwise a
            // ConfigFetcher, with this object as its listener, runs on the configurator's
            // executor.
            configurator.provideCachedConfiguration(cached, this);
        } else {
            configurator.executor.execute(new ConfigFetcher(configurator, context, this));
        }
    }

    @Override
    public void onSuccess(String reportUrl, GprConfiguration configuration) {
        this.reportUrl = reportUrl;
    }

    @Override
    public void onError(Exception error) {
        // A failed fetch is only logged. reportUrl stays null, so the next init calls
        // requestConfig again.
        LOG.debugThrowable(error);
    }

    /** The network is up: sends the stored events of this tracker and transport, oldest first. */
    @Override
    public void init(Context context) {
        if (reportUrl == null) {
            requestConfig();
            return;
        }
        Uri uri = UCRContentProvider.getContentUri(context);
        List<EventData> events = new ArrayList<>();
        String last = null;
        // Ordering by _id leaves last holding the largest id read, which the delete below uses as
        // its upper bound.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id", "action", "props"},
                "_prefix = ? AND transport = ?", new String[]{settings.flavor, getKey()}, "_id");
        try {
            while (cursor.moveToNext()) {
                last = cursor.getString(0);
                EventData data = new EventData();
                data.eventName = cursor.getString(1);
                data.properties = properties(cursor.getBlob(2));
                events.add(data);
            }
        } finally {
            cursor.close();
        }
        // With no rows, last stays null and nothing is posted. After a successful post, only rows
        // up to last are deleted, so rows stored during the request with higher ids stay for the
        // next init. For example, ids 4, 7 and 9 are sent while row 10 arrives; the delete removes
        // 4 to 9 and keeps 10. If send returns false, every row stays and is tried again.
        if (last != null && send(events, null, null)) {
            context.getContentResolver().delete(uri, "_prefix = ? AND transport = ? AND _id <= ?",
                    new String[]{settings.flavor, getKey(), last});
        }
    }

    /** Posts the events as JSON to the report URL; true when the collector took them. */
    @Override
    public boolean send(List<EventData> eventDataList, List<String> eventNames, Map<String, String> allowedProperties) {
        HttpURLConnection connection = null;
        try {
            connection = HttpUtils.openConnection(reportUrl, null);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Headers from settings are set after Content-Type, so one also named Content-Type
            // replaces it.
            for (Map.Entry<String, String> header : settings.extraHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(eventDataList).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 2xx counts as delivered: 204 returns true, while 301 or 500 returns false and
            // init keeps the rows.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            LOG.debugThrowable(e);
            return false;
        } finally {
            HttpUtils.disconnect(connection);
        }
    }

    /** The stored props (a marshalled Bundle) as a map. */
    public static Map<String, Object> properties(byte[] props) {
        Parcel parcel = Parcel.obtain();
        try {
            // Loads the raw bytes, then rewinds to the start, because readBundle reads from the
            // current position.
            parcel.unmarshall(props, 0, props.length);
            parcel.setDataPosition(0);
            Bundle bundle = parcel.readBundle(TelemetryEventFilter.class.getClassLoader());
            Map<String, Object> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
            return map;
        } finally {
            // Recycling in finally returns the Parcel to the pool even when reading throws.
            parcel.recycle();
        }
    }
}
