/*
 * Collects telemetry events, adds a shared map of base parameters and sends each event to a
 * UCRTracker and, if one was given, a downstream listener. The constructor seeds the map with SDK
 * version values and the caller's defaults. It then starts a thread that later merges device info
 * into the map, configures and creates the tracker, and registers a receiver that merges broadcast
 * extras into the same map. onEvent turns a Bundle into string pairs for emit, which snapshots the
 * map under the instance lock and overlays the event's values.
 */
package app.vpn.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.anchorfree.hydrasdk.HydraSDKConfig;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.google.gson.Gson;
import com.northghost.ucr.UCRTracker;

import app.Options;
import app.Settings;
import app.TelemetryDefaults;
import app.sink.TelemetryEventFilter;
import app.vpn.AppUtils;
import app.vpn.api.ResponseHandler;
import e.b.c.session.DeviceInfo;
import e.b.c.session.SessionContext;
import e.b.c.session.DeviceInfoTask;
import app.analytics.events.EventDispatcher;
import app.log.TaggedLogger;
import app.crypto.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TelemetryTracker implements EventDispatcher.EventListener {
    public static final TaggedLogger LOG = new TaggedLogger(TelemetryTracker.class.getSimpleName());

    public SharedPreferences prefs;

    public final ActionReceiver actionReceiver;

    /**
     * The writers (the constructor, the device info response and the broadcast receiver) and the
     * copy in emit lock on this instance.
     */
    public Map<String, String> telemetryParams = new HashMap<>();

    public UCRTracker tracker;

    /**
     * May be null; emit then skips the downstream copy.
     */
    public final EventDispatcher.EventListener downstreamListener;
    public PreferenceStore preferenceStore;


    public TelemetryTracker(Context context, 
                            final ClientInfo clientInfo, 
                            Map<String, String> defaultParams, 
                            String apiToken,
                            EventDispatcher.EventListener downstreamListener, 
                            String carrierId, 
                            boolean idfaEnabled) {
        AppUtils.checkNotNull(context);
        this.prefs = context.getSharedPreferences("com.anchorfree.hydrakit.TELEMETRY_PREFS", Context.MODE_PRIVATE);
        this.preferenceStore = PreferenceStore.from(context);
        this.downstreamListener = downstreamListener;

        // The caller's defaults are copied after the SDK entries, so a default keyed sdk_version
        // replaces the built-in value.
        synchronized (this) {
            telemetryParams.put("sdk_version", HydraSDKConfig.SDK_VERSION);
            telemetryParams.put("sdk_version_code", Integer.toString(2918));

            for (String key : defaultParams.keySet()) {
                telemetryParams.put(key, defaultParams.get(key));
            }
        }

        SessionContext sessionContext = new SessionContext(context, new ConfigHolder(preferenceStore));
        // Runs on its own thread. On success its parameters, built with clientInfo's carrier id,
        // are merged under the lock, so events emitted before it finishes lack them; errors are
        // ignored.
        DeviceInfoTask deviceInfoTask = new DeviceInfoTask(sessionContext, idfaEnabled, new ResponseHandler<DeviceInfo>() {
            @Override
            public void onResult(DeviceInfo response) {
                synchronized (TelemetryTracker.this) {
                    TelemetryTracker.this.telemetryParams.putAll(response.buildParams(clientInfo.getCarrierId()));
                }
            }

            @Override
            public void onError(ApiException exception) {
            }
        });
        new Thread(deviceInfoTask).start();

        // Fallback version values, kept if the package lookup below throws.
        String applicationVersion = "2.4.1";
        int applicationVersionCode = 2918;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            applicationVersionCode = packageInfo.versionCode;
            applicationVersion = packageInfo.versionName;
        } catch (Throwable e) {
            // do nothing
        }

        Options options = new Options();

        options.appId = context.getPackageName();
        options.context = context;
        options.versionCode = applicationVersionCode;
        options.version = applicationVersion;
        options.token = apiToken;
        options.timeout = 0L;
        options.userId = carrierId;
        // Two hours in milliseconds: 2 × 3,600,000 = 7,200,000.
        options.interval = TimeUnit.HOURS.toMillis(2);
        // A JVM system property can override the config base, and the fixed file name is appended
        // to it.
        options.appKey = System.getProperty("stub.config.example", "https://config.example") + "/hydra_kit.DEFAULT.1.conf";
        options.user = UCRTracker.User.FREE;
        options.flavor = "hydrasdk";
        options.mode = 1;

        // clientInfo travels to the tracker as a JSON string header.
        options.extraHeaders.put("internal", new Gson().toJson(clientInfo));

        options.reporters.add(Reporters.TelemetryExclusion.class);

        // This is the same map object as telemetryParams, so later merges into it are visible
        // through options.extraParams.
        options.extraParams = telemetryParams;

        // The filter list starts with TelemetryEventFilter, followed by every reporter, which here
        // includes TelemetryExclusion.
        ArrayList eventFilters = new ArrayList<>();
        HashSet packagesFilter = new HashSet<>();
        packagesFilter.addAll(options.packages);

        eventFilters.add(TelemetryEventFilter.class);
        eventFilters.addAll(options.reporters);
        // Falls back to TelemetryDefaults only when options does not already name a service class.
        if (options.serviceClass == null) {
            options.serviceClass = TelemetryDefaults.class;
        }

        Settings settings = new Settings(options, eventFilters);

        this.tracker = new UCRTracker(options.context, settings);

        actionReceiver = new ActionReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(String.format("%s.action.telemetry.super", context.getPackageName()));
        // Android 13 and later need an export flag, and RECEIVER_NOT_EXPORTED stops other apps
        // from delivering to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(actionReceiver, intentFilter);
        }
    }

    /**
     * Writes each frame on its own line with a trailing newline; an empty trace gives an empty
     * string.
     */
    public static String stackTraceOf(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement traceElement : throwable.getStackTrace()) {
            builder.append(traceElement.toString()).append("\n");
        }
        return builder.toString();
    }

    /**
     * Null values are dropped and all others become strings through String.valueOf, so an int 3
     * arrives as "3".
     */
    @Override
    public void onEvent(String event, Bundle params) {
        LOG.warningFormatted("Track: event: %s, params: %s", event, params.toString());
        HashMap<String, String> converted = new HashMap<>();

        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                converted.put(key, String.valueOf(value));
            }
        }

        emit(event, converted);
    }

    /**
     * The base map is copied under the lock so the tracker and listener calls run without holding
     * it. Event values are put afterwards and win on a key clash: base sdk_version X plus event
     * sdk_version Y sends Y.
     */
    public final void emit(String event, Map<String, String> params) {
        Map<String, String> asyncMap = new HashMap<>();
        synchronized (this) {
            asyncMap.putAll(telemetryParams);
        }
        asyncMap.putAll(params);

        Bundle bundle = new Bundle();
        for (String key : asyncMap.keySet()) {
            bundle.putString(key, asyncMap.get(key));
        }
        // The tracker and the listener each get their own Bundle with the same merged pairs.
        tracker.track(event, bundle, "default");

        LOG.info("{[" + event + "], [" + asyncMap + "]}");

        if (downstreamListener != null) {
            Bundle downstreamBundle = new Bundle();
            for (String key : asyncMap.keySet()) {
                downstreamBundle.putString(key, asyncMap.get(key));
            }
            downstreamListener.onEvent(event, downstreamBundle);
        }
    }


    /**
     * Merges every extra of a matching broadcast into the base map under the instance lock, so
     * later events carry them; a broadcast with no extras changes nothing.
     */
    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here, built from the receiving context's package name.
            if (String.format("%s.action.telemetry.super", context.getPackageName())
                    .equals(intent.getAction())) {
                synchronized (TelemetryTracker.this) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            telemetryParams.put(key, bundle.getString(key));
                        }
                    }
                }
            }
        }
    }
}
