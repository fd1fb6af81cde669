/*
 * A static facade over process-wide singletons. init wires them in a fixed order: the log sink,
 * the persisted client info, telemetry, the session manager exposed as credentialsStore, the
 * HydraCore client, the session controller, the network switch handler and then the VPN listeners.
 * bindService, getVpnState, startVpn and stopVpn first call checkInitialized, which throws
 * IllegalStateException until init has set hydraCore and credentialsStore. Start requests also
 * carry VPN params read from the device's current network.
 */
package com.anchorfree.hydrasdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.google.gson.Gson;

import bolts.Task;

import app.analytics.events.EventDispatcher;
import app.crypto.PreferenceStore;
import app.log.TaggedLogger;
import app.notification.VpnNotificationManager;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ProgressListener;
import app.vpn.callback.ResultCallback;
import app.vpn.callback.VpnEventListener;
import app.vpn.api.OkHttpRequestService;
import app.vpn.hydra.core.HydraCore;
import app.vpn.sdk.carrier.CarrierInstance;
import app.vpn.session.ConfigHolder;
import app.vpn.session.HydraSessionManager;
import app.vpn.session.LocationCache;
import app.vpn.session.MemoryLogger;
import app.vpn.session.SessionController;
import app.vpn.session.SessionDelegate;
import app.vpn.session.TelemetryTracker;
import app.vpn.session.VpnApiDelegate;
import app.vpn.session.VpnStateHandler;
import app.vpn.session.backend.CredentialsStore;

import e.b.c.cnl.CnlSwitchHandler;
import e.b.c.cnl.RemoteFileListener;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The VPN SDK's entry point: set up once with init(...), then account calls through credentialsStore and VPN
 * calls through getVpnState, startVpn and stopVpn.
 */
public class HydraSdk {
    public static final TaggedLogger LOG = new TaggedLogger("HydraSdk");
    /** Log level (android.util.Log priority) of the SDK's logger and its HTTP client. */
    public static int logLevel;
    /** The SDK's logger; set as the log sink when the config enables logging. */
    public static final MemoryLogger memoryLogger = new MemoryLogger();
    /** Retries per request tag after the first attempt. */
    public static int retryLimit = 2;
    /** The SDK's files directory. */
    public static File filesDir;
    /** The client of the VPN service. */
    public static HydraCore hydraCore;
    /** The account: login, remaining traffic, countries. */
    public static CredentialsStore credentialsStore;
    /** VPN state and error listeners. */
    public static final List<VpnEventListener> vpnListeners = new CopyOnWriteArrayList<>();
    /** Traffic listeners. */
    public static final List<ProgressListener> trafficListeners = new CopyOnWriteArrayList<>();

    /**
     * Set in init; startVpn and forCarrier use its owner.
     */
    private static SessionDelegate session;
    /** Starts and stops the VPN by the carriers' auto-connect rules as the network changes. */
    public static CnlSwitchHandler cnl;

    /** Sets the SDK up for the app's carrier and backend. */
    public static synchronized void init(Context context, ClientInfo clientInfo, NotificationConfig notification, HydraSDKConfig config) {
        // Only the application context is used from here on, so an Activity passed in is not held.
        Context appContext = context.getApplicationContext();
        filesDir = appContext.getFilesDir();
        // With logging off, the global sink is left as it was, while memoryLogger still takes its
        // level from setLoggingLevel.
        if (config.logEnabled) {
            TaggedLogger.sLogger = memoryLogger;
        }
        PreferenceStore preferences = PreferenceStore.getInstance(appContext);
        // The VPN service reads the client back from here when its start bundle lacks it.
        PreferenceStore.Editor editor = new PreferenceStore.Editor(preferences);
        editor.strings.put("sdk:config:extra:client", new Gson().toJson(clientInfo));
        editor.apply();

        // The SDK's events go to telemetry, also those the analytics events dispatch.
        TelemetryTracker telemetry = new TelemetryTracker(appContext, clientInfo, config.tags, null, null, clientInfo.getCarrierId(), config.isIdfaEnabled());
        EventDispatcher.instance.listener = telemetry;
        // The session manager is built first because apiDelegate exposes it, and credentialsStore
        // is assigned only after the delegate's service is set.
        HydraSessionManager sessionManager = new HydraSessionManager(appContext, preferences, clientInfo, config,
                telemetry, null, new ConfigHolder(preferences));
        VpnApiDelegate apiDelegate = new VpnApiDelegate();
        apiDelegate.service = sessionManager;
        credentialsStore = apiDelegate;
        // checkInitialized looks only at hydraCore and credentialsStore, so other calls pass it as
        // soon as this assignment is done.
        hydraCore = new HydraCore(appContext);
        session = new SessionDelegate();
        // The controller shares the HydraCore client, credentialsStore and preferences set up
        // above.
        session.owner = new SessionController(hydraCore, credentialsStore, preferences, clientInfo, config.getSdkVersion(), config);
        // The network jobs: auto-connect rules, their files' download, the location pings.
        cnl = new CnlSwitchHandler(appContext, preferences);
        vpnListeners.add(new VpnNotificationManager(appContext, notification, cnl));
        vpnListeners.add(new RemoteFileListener(appContext));
        // The cast expects the session manager's request service to be an OkHttpRequestService;
        // any other type throws ClassCastException here.
        vpnListeners.add(new VpnStateHandler(appContext, telemetry, new LocationCache(preferences, telemetry.tracker, clientInfo.getCarrierId()),
                (OkHttpRequestService) sessionManager.requestService));
        LOG.debug("initialized for carrier " + clientInfo.getCarrierId());
    }

    /** Sets the log level (android.util.Log priority). */
    public static void setLoggingLevel(int level) {
        logLevel = level;
        memoryLogger.logLevel = level;
    }

    /** Fails unless init(...) has set the SDK up. */
    public static void checkInitialized() {
        if (hydraCore == null || credentialsStore == null) {
            throw new IllegalStateException("HydraSdk is not initialized");
        }
    }

    /** Completes the callback once the app is connected to the VPN service. */
    public static void bindService(final CompletionCallback callback) {
        checkInitialized();
        // Continued on the UI thread, so the callback runs on the main thread. Both a fault and a
        // cancellation reach onError; for a cancelled task, bolts getError() returns null.
        hydraCore.createTask().continueWith(task -> {
            if (task.isFaulted() || task.isCancelled()) {
                callback.onError(HydraException.cast(task.getError()));
            } else {
                callback.onComplete();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** The VPN's current state. */
    public static void getVpnState(ResultCallback<VPNState> callback) {
        checkInitialized();
        hydraCore.getVPNState(callback);
    }

    /** The state as reported to the app. */
    public static VPNState reportedState(VPNState state) {
        return state;
    }

    /** Starts the VPN session; the callback gets the credentials it connected with. */
    public static void startVpn(SessionConfig sessionConfig, ResultCallback<ServerCredentials> callback) {
        checkInitialized();
        // The params are computed at each start from the current network, so a DNS change between
        // starts is picked up.
        session.startVpn(sessionConfig, vpnParams(hydraCore.context), callback);
    }

    public static void startVpn(SessionConfig sessionConfig, final CompletionCallback callback) {
        // Adapts a completion callback: success discards the server credentials.
        startVpn(sessionConfig, new ResultCallback<ServerCredentials>() {
            @Override
            public void onSuccess(ServerCredentials data) {
                callback.onComplete();
            }

            @Override
            public void onFailure(HydraException e) {
                callback.onError(e);
            }
        });
    }

    /** The tunnel's params: it uses the DNS servers of the network the device is on. */
    static VpnParams vpnParams(Context context) {
        VpnParams.Builder params = VpnParams.newBuilder();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties link = manager.getLinkProperties(manager.getActiveNetwork());
        // A null LinkProperties, when there is no usable active network, gives an empty list and
        // leaves dns1 and dns2 unset.
        List<InetAddress> servers = link == null ? Collections.<InetAddress>emptyList() : link.getDnsServers();
        if (!servers.isEmpty()) {
            // dns1 is the first server and dns2 the last: with [a, b, c] they are a and c, and
            // with a single server both are that server.
            params.dns1 = servers.get(0).getHostAddress();
            params.dns2 = servers.get(servers.size() - 1).getHostAddress();
        }
        return params.build();
    }

    /** Stops the VPN with the given reason (e.g. "m_ui"). */
    public static void stopVpn(String reason, CompletionCallback callback) {
        checkInitialized();
        hydraCore.stopVpn(reason, callback);
    }

    /** The SDK as set up for the given carrier. */
    public static CarrierInstance forCarrier(String carrier) {
        // Each call builds a new CarrierInstance around the shared session controller.
        return new CarrierInstance(carrier, session.owner);
    }

    /** Adds a traffic listener. */
    public static void addTrafficListener(ProgressListener listener) {
        trafficListeners.add(listener);
    }
}
