/*
 * Picks one of several credentials sources by transport id and forwards credential work to it.
 * Each source is created by reflection from a configured class name and cached by id. The last id
 * that worked is saved in preferences, and the constructor reselects it. load reads the session
 * config and client info from the bundle and resolves the carrier. It builds an API client and
 * remote config provider, and derives a parent attempt id from the previous attempt of the same
 * session. It then chains request-service preparation, a config refresh and the real load on the
 * background executor. Static helpers move session, credentials and start arguments in and out of
 * Bundles as JSON.
 */
package app.switchable.credentials;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.anchorfree.hydrasdk.HydraSDKConfig;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;
import com.anchorfree.hydrasdk.dns.DnsRule;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.InvalidTransportException;
import com.anchorfree.hydrasdk.fireshield.FireshieldCategoryRule;
import com.anchorfree.hydrasdk.gson.BundleTypeAdapterFactory;
import com.anchorfree.hydrasdk.reconnect.VpnStartArguments;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;
import com.anchorfree.hydrasdk.vpnservice.credentials.CredentialsResponse;
import com.anchorfree.vpnsdk.userprocess.ConnectionAttemptId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.vpn.session.CarrierConfig;
import app.vpn.session.TokenStorage;
import app.vpn.api.ApiRequestService;
import app.vpn.api.ApiService;
import app.vpn.api.OkHttpRequestService;
import app.vpn.api.region.HydraApiClient;
import app.vpn.callback.ResultCallback;
import app.vpn.callback.VpnEventListener;
import app.log.TaggedLogger;
import app.crypto.PreferenceStore;
import app.vpn.sdk.transport.credentials.CredentialsSource;
import bolts.Continuation;
import bolts.Task;
import app.util.CredentialsEncoder;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class SwitchableCredentialsSource implements CredentialsSource, VpnEventListener {

    public static final TaggedLogger log = new TaggedLogger("SwitchableCredentialsSource");
    /**
     * Holds the last selected transport id and the last start arguments as JSON.
     */
    public final PreferenceStore prefs;
    public final Context context;
    public final boolean fastMode;
    /**
     * Serialized into the bundle of every created source and into each load result, so the VPN
     * side can build the matching transport.
     */
    public Map<String, String> factories;
    /**
     * Maps a transport id to the class name of a CredentialsSource that has a (Context, Bundle,
     * ApiRequestService) constructor.
     */
    public Map<String, String> transportClassNames;
    /**
     * Reset by every ensureTransport call and null after a failed creation. get and
     * preloadCredentials call it directly, so a successful selection must come first.
     */
    public CredentialsSource currentSource = null;
    /**
     * A failed creation is stored as null. The lookup then yields null again, so a later call for
     * that id tries creation once more.
     */
    public Map<String, CredentialsSource> sourcesByName = new HashMap<>();
    /**
     * Replaced on each load; vpnStateChanged refreshes whichever provider the latest load built.
     */
    public RemoteConfigProvider remoteConfig;
    /**
     * May be null. In that case load builds its own service for each call, while PrefetchTask
     * still calls prepare on this field.
     */
    public OkHttpRequestService requestService;
    /**
     * Maps a session id to its latest attempt id, which gives the next attempt in that session its
     * parent caid.
     */
    public Map<String, ConnectionAttemptId> attemptIdsBySession;

    public SwitchableCredentialsSource(Context context, boolean fast, Map<String, String> transportClassNames, Map<String, String> factories, OkHttpRequestService requestService) {
        this.context = context;
        prefs = PreferenceStore.getInstance(context);
        fastMode = fast;
        this.factories = factories;
        this.requestService = requestService;
        this.transportClassNames = transportClassNames;
        attemptIdsBySession = new HashMap<>();

        // An empty stored value means nothing was chosen before, so currentSource stays null until
        // a load selects one.
        String lastIdentifier = prefs.getString("hydrasdk:creds:transport:last", "");
        if (!TextUtils.isEmpty(lastIdentifier)) {
            ensureTransport(lastIdentifier);
        }
        log.warning("SwitchableSources with " + transportClassNames + " transports " + factories);
    }

    /**
     * Gson returns null when the key is absent; load relies on this to fall back to the client
     * info stored in preferences.
     */
    public static ClientInfo clientInfoFrom(Bundle bundle) {
        Gson gson = createGson();
        return gson.fromJson(bundle.getString("params:clientid"), ClientInfo.class);
    }

    /**
     * The registered adapters let Fireshield rules, DNS rules and nested Bundles survive the JSON
     * round trip. Every reader and writer of these bundle keys must use this same setup.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(FireshieldCategoryRule.serializer)
                .registerTypeAdapterFactory(DnsRule.serializer)
                .registerTypeAdapterFactory(new BundleTypeAdapterFactory())
                .create();
    }

    /**
     * Writes the credentials, session config and carrier id under the keys the rest of this class
     * and SwitchableTransport read.
     */
    public static void putSessionExtras(Bundle intent, Credentials credentials, SessionConfig sessionConfig, String carrierId) {
        intent.putString("vpn_start_response", createGson().toJson(credentials));
        intent.putString("params:session", createGson().toJson(sessionConfig));
        intent.putString("carrier_id", carrierId);
    }

    public static SessionConfig sessionConfigFrom(Bundle bundle) {
        Gson gson = createGson();
        return gson.fromJson(bundle.getString("params:session"), SessionConfig.class);
    }

    /**
     * vpnParams and the extras map use a plain Gson; the other objects use createGson. The
     * transport id is copied from the session config so both keys agree.
     */
    public static Bundle buildStartBundle(VpnParams vpnParams, SessionConfig sessionConfig, Credentials credentials, ClientInfo clientInfo, String sdkVersion, String patcherVersion, Map<String, String> extras) {
        Bundle bundle = new Bundle();
        bundle.putString("vpn_service_params", new Gson().toJson(vpnParams));
        bundle.putString("params:session", createGson().toJson(sessionConfig));
        bundle.putString("params:credentials", createGson().toJson(credentials));
        bundle.putString("params:clientid", createGson().toJson(clientInfo));
        bundle.putString("params:sdk:version", sdkVersion);
        bundle.putString("hydrasdk:extra:patcher", patcherVersion);
        bundle.putString("key:transport:factories", new Gson().toJson(extras));
        bundle.putString("extra:transportid", sessionConfig.getTransport());
        return bundle;
    }

    // Selects the cached source for the key or creates it reflectively from the configured class name.
    public final boolean ensureTransport(String identifier) {
        // An empty id falls back to whichever key the map yields first. With an empty map, the id
        // stays empty and the lookup below fails.
        if (TextUtils.isEmpty(identifier) && transportClassNames.size() > 0) {
            identifier = transportClassNames.keySet().iterator().next();
        }
        log.warning("Ensure transport with key " + identifier + " on map " + sourcesByName.toString() + " with transports " + transportClassNames);
        currentSource = sourcesByName.get(identifier);
        if (currentSource == null) {
            // An unknown id gives a null class name. Class.forName then throws, the catch below
            // leaves currentSource null, and the method returns false.
            String namespace = transportClassNames.get(identifier);
            try {
                log.warning("Try to create transport for name " + namespace);
                Constructor<?> constructor = Class.forName(namespace)
                        .getConstructor(Context.class, Bundle.class, ApiRequestService.class);
                Bundle bundle = new Bundle();
                // Each new source gets the factory map under the same key that load results carry.
                bundle.putString("key:transport:factories", new Gson().toJson(factories));
                currentSource = (CredentialsSource) constructor.newInstance(context, bundle, requestService);
            } catch (Throwable e) {
                log.debugThrowable(e);
                currentSource = null;
            }
            sourcesByName.put(identifier, currentSource);
        }
        return !(currentSource == null);
    }


    @Override
    public CredentialsResponse get(String caid, ConnectionAttemptId attemptId, Bundle extras) throws IOException, JSONException {
        // Needs a selected source; it forwards without checking.
        return currentSource.get(caid, attemptId, extras);
    }

    @Override
    public void load(String caid, final ConnectionAttemptId attemptId, final Bundle bundle, final ResultCallback<CredentialsResponse> callback) {
        try {
            // If the bundle has no session config, this is null. The next line then throws, and
            // the outer catch reports InvalidTransportException.
            final SessionConfig sessionConfig = sessionConfigFrom(bundle);

            String identifier = sessionConfig.getTransport();
            // This repeats ensureTransport's fallback so that the saved id and the id passed to
            // the load step are the resolved key, not an empty one.
            if (TextUtils.isEmpty(identifier) && transportClassNames.size() > 0) {
                identifier = transportClassNames.keySet().iterator().next();
            }
            final String finalIdentifier = identifier;

            TaggedLogger.sLogger.debug(log.tag, "load credentials");

            if (!ensureTransport(identifier)) {
                TaggedLogger.sLogger.debug(log.tag, "No transport found. Return InvalidTransportException");
                callback.onFailure(new InvalidTransportException());
                return;
            }
            // The id is saved only after a source exists, so the constructor never restores an id
            // that failed.
            PreferenceStore.Editor editor = new PreferenceStore.Editor(prefs);
            editor.strings.put("hydrasdk:creds:transport:last", identifier);
            editor.apply();
            ClientInfo clientInfo = clientInfoFrom(bundle);
            // The stored client JSON is also written back into the bundle, so the chosen source
            // sees the same client id.
            if (clientInfo == null) {
                String value = PreferenceStore.getInstance(this.context).getString("sdk:config:extra:client", "");
                clientInfo = new Gson().fromJson(value, ClientInfo.class);
                bundle.putString("params:clientid", value);
            }
            // A non-empty carrier in the session extras overrides the client's own carrier. Token
            // storage, carrier config and remote config are all keyed by this result.
            String carrierId = clientInfo.getCarrierId();
            if (sessionConfig.getExtras() != null) {
                String sessionCarrier = sessionConfig.getExtras().get("extra:config:carrier");
                if (!TextUtils.isEmpty(sessionCarrier)) {
                    carrierId = sessionCarrier;
                }
            }
            CarrierConfig carrierConfig = new CarrierConfig(context, carrierId);
            HashMap<String, Set<String>> domainSets = new HashMap<>();
            TokenStorage tokenStorage = new TokenStorage(context, carrierId);
            // Used only when no request service was supplied: log level VERBOSE in fast mode, ASSERT otherwise.
            int logLevel = fastMode ? Log.VERBOSE : Log.ASSERT;
            String version = bundle.getString("params:sdk:version");
            String appVersion = CredentialsEncoder.getClientVersion(context);
            OkHttpRequestService requestService = this.requestService;
            if (requestService == null) {
                requestService = new OkHttpRequestService(clientInfo.getBaseUrl(), logLevel, domainSets);
            }
            HydraApiClient hydraApi = new HydraApiClient(requestService, new ApiService(), clientInfo, tokenStorage, carrierConfig, appVersion, version, true);
            remoteConfig = new RemoteConfigProvider(context, hydraApi, carrierId);
            // A rules update or fast start is marked only by the key being present; the values are
            // ignored.
            final boolean updateRules = bundle.containsKey("extra:update_rules") || bundle.containsKey("extra_fast_start");
            String parentCaid = "";
            String sessionId = sessionConfig.getSessionId();
            // For example, if session "s1" last ran attempt A, the next plain start in "s1" gets A
            // as its parent. A rules update or fast start for "s1" gets no parent.
            if (!TextUtils.isEmpty(sessionId) && !updateRules) {
                ConnectionAttemptId oldId = attemptIdsBySession.get(sessionId);
                if (oldId != null) {
                    parentCaid = oldId.id;
                }
            }
            // Stored even when the session id is empty or null, which HashMap accepts as a key.
            // This makes the current attempt the parent for the next load.
            attemptIdsBySession.put(sessionId, attemptId);

            // The cached config lets the bundle hold a config even before the refresh.
            // CredentialsLoadStep overwrites it with the refreshed result.
            bundle.putSerializable("extra:remote:config", remoteConfig.getCachedConfig());
            final String finalParentCaid = parentCaid;
            // continueWith runs the next step even if the previous task failed, so the refresh and
            // the load happen whatever prepare does. load returns at once, and the callback fires
            // later from the background chain.
            Task.call(new PrefetchTask(this)).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) {
                    Task fetchTask = remoteConfig.refresh(
                            updateRules ? RemoteConfigProvider.REFRESH_INTERVAL : 0L
                    );
                    fetchTask.continueWith(
                            new CredentialsLoadStep(
                                    SwitchableCredentialsSource.this,
                                    bundle,
                                    caid,
                                    attemptId,
                                    finalIdentifier,
                                    finalParentCaid,
                                    callback),
                            Task.BACKGROUND_EXECUTOR,
                            null
                    );
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR, null);
        } catch (Throwable e) {
            // Any error while setting up, such as missing session or client data, reaches the
            // caller as InvalidTransportException rather than being thrown.
            log.debugThrowable(e);
            callback.onFailure(new InvalidTransportException());
        }
    }

    @Override
    public void preloadCredentials(String caid, Bundle params) {
        // Like get, this needs a selected source.
        currentSource.preloadCredentials(caid, params);
    }

    @Override
    public VpnStartArguments loadStartParams() {
        // With nothing stored, the JSON is empty, Gson yields null, and null is returned.
        String last = prefs.getString("key:last_start_params", "");
        VpnStartArguments startArguments = createGson().fromJson(last, VpnStartArguments.class);

        // Stored JSON that lacks the extra bundle or the app policy is replaced by a default
        // UI-started configuration.
        if (!TextUtils.isEmpty(last) && (startArguments == null || startArguments.extra == null || startArguments.appPolicy == null)) {
            SessionConfig.Builder configBuilder = new SessionConfig.Builder();
            configBuilder.reason = "m_ui";
            configBuilder.location = "";
            configBuilder.transport = "";
            configBuilder.appPolicy = AppPolicy.defaultPolicy();
            SessionConfig defaultConfig = configBuilder.build();
            VpnStartArguments.Builder arguments = new VpnStartArguments.Builder();
            arguments.appPolicy = AppPolicy.defaultPolicy();
            // The default bundle has no credentials or client info and an empty transport. A load
            // from it therefore falls back to the first configured transport and the stored client
            // info.
            arguments.extra = buildStartBundle(
                    VpnParams.newBuilder().build(),
                    defaultConfig,
                    null,
                    null,
                    HydraSDKConfig.SDK_VERSION,
                    "",
                    null
            );
            arguments.reason = "m_ui";
            arguments.location = "";
            startArguments = arguments.build();
        }

        return startArguments;
    }

    @Override
    public void storeStartParams(VpnStartArguments params) {
        // A null argument leaves the previously stored arguments in place.
        if (params != null) {
            String jsonParams = createGson().toJson(params);
            PreferenceStore.Editor editor = new PreferenceStore.Editor(prefs);
            editor.strings.put("key:last_start_params", jsonParams);
            editor.apply();
        }
    }

    @Override
    public void vpnError(HydraException e) {
        // Only sources that also listen for VPN events get the error.
        if (currentSource != null && currentSource instanceof VpnEventListener) {
            ((VpnEventListener) currentSource).vpnError(e);
        }
    }

    @Override
    public void vpnStateChanged(VPNState state) {
        if (currentSource != null) {
            log.warningFormatted("vpnStateChanged to %s with %s", state, currentSource.getClass().getSimpleName());
            if (currentSource instanceof VpnEventListener) {
                log.warningFormatted("call vpnStateChanged with %s on currentSource", state);
                ((VpnEventListener) currentSource).vpnStateChanged(state);
            }
        } else {
            log.warningFormatted("vpnStateChanged to %s with null currentSource", state);
        }

        // remoteConfig stays null until the first load, so no refresh happens before then.
        if (state.ordinal() == 1 && remoteConfig != null) {
            remoteConfig.refresh(RemoteConfigProvider.REFRESH_INTERVAL);
        }
    }

}
