/*
 * Manages a VPN account session per carrier. It builds the API client over an HTTP transport,
 * keeps the access token in carrier-keyed preferences, and runs login, traffic and country queries
 * as actions chained after a preparation task on a background executor. Failed requests come back
 * through retryOrFail, which counts retries per request tag in a shared map. It then either logs
 * in again after an unauthorized error, re-posts completion after a growing delay for network
 * errors, or reports the error on the main thread. A login first ends any existing session and
 * only then starts the login task.
 */
package app.vpn.session;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.HydraSDKConfig;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.AvailableCountries;
import com.anchorfree.hydrasdk.api.response.BaseResponse;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;

import app.crypto.PreferenceStore;
import app.log.TaggedLogger;
import bolts.Task;
import app.util.CredentialsEncoder;
import app.vpn.api.ApiClient;
import app.vpn.api.ApiRequestService;
import app.vpn.api.ApiService;
import app.vpn.api.LoginCredentials;
import app.vpn.api.ServiceStorage;
import app.vpn.api.OkHttpRequestService;
import app.vpn.api.region.HydraApiClient;
import app.vpn.api.region.ApiCallbackDispatcher;
import app.vpn.api.region.BaseResponseCallback;
import app.vpn.api.region.VpnProtocol;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;
import app.vpn.session.backend.CredentialsStore;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class HydraSessionManager implements CredentialsStore {

    public static final TaggedLogger LOG = HydraSdk.LOG;

    public final ClientInfo clientInfo;
    public final TelemetryTracker telemetry;
    public final CarrierConfig credentialsCache;
    public final TokenStorage tokenStorage;
    /**
     * Retry attempts per request tag. An entry grows by one on each retry and is removed after a
     * successful login or once the limit is passed.
     */
    public final HashMap<String, Integer> retryCounts = new HashMap<>();
    /**
     * Bound to the main looper, so callbacks and delayed retries posted here run on the main
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());


    public PreferenceStore preferences;
    public Context appContext;
    public ApiClient backend;

    public final ApiRequestService requestService;
    public final ServiceStorage serviceStorage;


    public final RemoteConfigProvider remoteConfig;

    public HydraSessionManager(Context context, PreferenceStore preferences, ClientInfo clientInfo, HydraSDKConfig hydraConfig,
                               TelemetryTracker telemetry, ApiRequestService override, ServiceStorage serviceStorage) {

        this.preferences = preferences;
        this.appContext = context.getApplicationContext();
        this.telemetry = telemetry;
        this.clientInfo = clientInfo;
        this.serviceStorage = serviceStorage;
        this.credentialsCache = new CarrierConfig(context, clientInfo.getCarrierId());
        this.tokenStorage = new TokenStorage(context, clientInfo.getCarrierId());
        // Passed empty to the default transport.
        HashMap<String, Set<String>> domainSets = new HashMap<>();

        int logLevel = HydraSdk.logLevel;
        String hydraVersion = hydraConfig.getSdkVersion();
        String clientVersion = CredentialsEncoder.getClientVersion(context);
        boolean idfaEnabled = hydraConfig.isIdfaEnabled();

        // a given request service replaces the default transport
        ApiRequestService requestService = override != null ? override : new OkHttpRequestService(clientInfo.getBaseUrl(), logLevel, domainSets);
        final ApiService service = new ApiService();

        // The client is built with the tokenStorage and credentialsCache created above; the later
        // casts of its session field to TokenStorage and its storage field to CarrierConfig depend
        // on this.
        backend = new HydraApiClient(requestService, service, clientInfo, tokenStorage, credentialsCache, clientVersion, hydraVersion, idfaEnabled);
        remoteConfig = new RemoteConfigProvider(context, backend, clientInfo.getCarrierId());
        // Fetched once here with the standard interval; a successful login refreshes again with an
        // interval of zero.
        remoteConfig.refresh(RemoteConfigProvider.REFRESH_INTERVAL);
        this.requestService = requestService;
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in means a non-empty access token is stored under this carrier's key; no request
        // is made.
        return !TextUtils.isEmpty(((TokenStorage) ((HydraApiClient) backend).session).getAccessToken());
    }

    public static void startLogin(HydraSessionManager sessionManager, String tag, LoginCredentials loginCredentials, ResultCallback<User> callback) {
        // The login action runs on the Bolts background executor after the preparation task from
        // createTask finishes.
        sessionManager.createTask().continueWith(new LoginAction(sessionManager, loginCredentials, tag, callback), Task.BACKGROUND_EXECUTOR, null);
    }

    public static Bundle createLoginBundle(HydraSessionManager sessionManager, ClientInfo clientInfo) {
        // Carrier id and base URL, attached to every sdk_auth telemetry event after a login
        // attempt.
        Bundle params = new Bundle();
        params.putString("hydra_carrier", clientInfo.getCarrierId());
        params.putString("hydra_base_url", clientInfo.getBaseUrl());
        return params;
    }

    public static void retryOrFail(HydraSessionManager sessionManager, String tag, HydraException exception, CompletionCallback callback) {
        boolean needToRetry = false;
        // A missing entry counts as zero. With a limit of N, counts 0 through N allow a retry, so
        // a tag gets at most N+1 retries. With a limit of 2, the fourth failure finds count 3 and
        // is reported.
        Integer retryCount = sessionManager.retryCounts.get(tag);
        if (retryCount == null) {
            retryCount = 0;
        }
        if (retryCount <= HydraSdk.retryLimit) {
            // The count rises even when the error turns out not to be retriable and is reported
            // below.
            sessionManager.retryCounts.put(tag, retryCount + 1);

            if (exception instanceof ApiHydraException) {
                ApiHydraException apiException = (ApiHydraException) exception;

                // an unauthorized user that is not suspended logs in again
                if (!"USER_SUSPENDED".equals(apiException.getContent()) && apiException.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    needToRetry = true;
                }
            }
            if (needToRetry) {
                // Reads the saved login token and provider type; these are the keys that logout
                // removes.
                final String loginToken = sessionManager.preferences.getString("hydra_login_token", "");
                final String providerName = sessionManager.preferences.getString("hydra_login_type", "");
                // Without a stored provider type nothing can be replayed, so control falls through
                // to reporting the error.
                if (!TextUtils.isEmpty(providerName)) {
                    LoginCredentials retryCredentials = new LoginCredentials(providerName, loginToken);
                    // This login logs out first. When it succeeds, LoginCallback calls onComplete
                    // on the original callback so the failed request can start again.
                    sessionManager.login(retryCredentials, new LoginCallback(sessionManager, callback));

                    return;
                }
            } else if (exception instanceof NetworkRelatedException) {
                // The wait grows by two seconds per attempt: 2 s at count 0, 4 s at count 1, 6 s
                // at count 2.
                LOG.warningFormatted("Retry with tag %s with delay %d seconds", tag, (retryCount + 1) * 2);
                sessionManager.mainHandler.postDelayed(new CallbackRunnable(sessionManager, callback), TimeUnit.SECONDS.toMillis((retryCount + 1) * 2));
                return;
            }
        } else {
            // Clearing the entry lets a later request with the same tag start counting from zero.
            sessionManager.retryCounts.remove(tag);
        }
        // Reached when the limit is passed, the error is not retriable, or no provider type is
        // stored; the error goes to the callback on the main thread.
        sessionManager.mainHandler.post(new CompletionErrorRunnable(sessionManager, callback, exception));
    }

    @Override
    public void getRemainingTraffic(ResultCallback<RemainingTraffic> callback) {
        // A fresh random tag per call gives each traffic query its own retry count.
        final String tag = "remainingTraffic_" + UUID.randomUUID().toString();
        createTask().continueWith(new TrafficAction(this, tag, callback), Task.BACKGROUND_EXECUTOR, null);
    }

    @Override
    public ApiClient getApiClient() {
        return backend;
    }

    @Override
    public ServerCredentials getServerCredentials() {
        Credentials credentials = ((HydraApiClient) backend).getCredentials();
        // Without cached credentials, an empty server list and empty protocol, username and
        // password are returned instead of null.
        return credentials == null ? new ServerCredentials(new LinkedList<>(), "", "", "") : new ServerCredentials(credentials.getServers(), credentials.getProtocol(), credentials.getUsername(), credentials.getPassword());
    }

    @Override
    public void login(final LoginCredentials loginCredentials, final ResultCallback<User> callback) {
        // Both outcomes of the logout step start the login, so a failed logout never blocks a new
        // login. Each start gets a new random tag.
        final CompletionCallback logoutCompleteCallback = new CompletionCallback() {
            @Override
            public void onError(HydraException e) {
                HydraSessionManager.startLogin(HydraSessionManager.this, "login_" + UUID.randomUUID().toString(), loginCredentials, callback);
            }

            @Override
            public void onComplete() {
                HydraSessionManager.startLogin(HydraSessionManager.this, "login_" + UUID.randomUUID().toString(), loginCredentials, callback);
            }
        };
        LOG.warning("Called logout for carrier " + clientInfo.getCarrierId());
        // With a stored token the server is told to log out; without one only the saved login keys
        // are cleared.
        if (!TextUtils.isEmpty(((TokenStorage) ((HydraApiClient) backend).session).getAccessToken())) {
            LogoutCallback logoutCallback = new LogoutCallback(this, logoutCompleteCallback);
            HydraApiClient hydraClient = (HydraApiClient) backend;
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", ((TokenStorage) hydraClient.session).getAccessToken());
            BaseResponseCallback responseCallback = new BaseResponseCallback(hydraClient, logoutCallback);
            // The request is asynchronous. LogoutCallback clears the saved login keys when it
            // answers and then starts the login.
            hydraClient.requestService.post("/user/logout", params, new ApiCallbackDispatcher<>(hydraClient.apiService, BaseResponse.class, responseCallback));
            // the stored access token is dropped without waiting for the response
            TokenStorage storage = (TokenStorage) hydraClient.session;
            // Only this carrier's token key is removed, and the carrier cache is reset, so
            // isLoggedIn already reports false while the logout request is in flight.
            PreferenceStore.Editor tokenEditor = new PreferenceStore.Editor(storage.preferences);
            tokenEditor.removedKeys.add(TokenStorage.buildTokenKey(storage.carrierId));
            tokenEditor.apply();
            ((CarrierConfig) hydraClient.storage).reset();
        } else {
            PreferenceStore.Editor editor = new PreferenceStore.Editor(preferences);
            editor.removedKeys.add("hydra_login_token");
            editor.removedKeys.add("hydra_login_type");
            editor.apply();
            // With no token there is no request, and the login starts at once on the calling
            // thread.
            logoutCompleteCallback.onComplete();
        }
    }

    @Override
    public void getCountries(VpnProtocol vpnProtocol, ResultCallback<AvailableCountries> callback) {
        String tag = "countries_" + UUID.randomUUID().toString();
        // The countries action gets its own random tag and runs after the preparation task like
        // every other action.
        createTask().continueWith(new CountriesAction(this, vpnProtocol, tag, callback), Task.BACKGROUND_EXECUTOR, null);
    }

    @Override
    public Credentials getCredentials() {
        return ((HydraApiClient) backend).getCredentials();
    }

    /**
     * Each call builds a new task from a RequestServicePrepareTask, and every action is chained after it.
     */
    public final Task<Object> createTask() {
        return Task.call(new RequestServicePrepareTask(this));
    }
}
