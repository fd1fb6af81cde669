/*
 * Loads hydra credentials asynchronously and turns them into a tunnel config. For each call,
 * load() derives the session config for the requested location, the client info and the VPN params
 * from the bundle. It builds a per-carrier API client around the shared request service and runs
 * CredentialsRefreshTask and then CredentialsLoadAction on the background executor. The other
 * public steps take the whole request context as arguments and pass it on. loadWhenPrepared
 * branches to reloginOrFail or loadCreds, and loadCreds hands API failures to
 * CredentialsFailureTask. reloginOrFail either logs in again through LoginRetryCallback or ends in
 * handleFailure. get() wraps the asynchronous flow as a blocking call.
 */
package com.anchorfree.hydrasdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.reconnect.VpnStartArguments;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;
import com.anchorfree.hydrasdk.vpnservice.credentials.CredentialsResponse;
import com.anchorfree.vpnsdk.userprocess.ConnectionAttemptId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.crypto.PreferenceStore;
import app.switchable.credentials.SwitchableCredentialsSource;
import app.util.CredentialsEncoder;
import app.vpn.api.ApiCallback;
import app.vpn.api.ApiClient;
import app.vpn.api.ApiRequestService;
import app.vpn.api.ApiService;
import app.vpn.api.LoginCredentials;
import app.vpn.api.OkHttpRequestService;
import app.vpn.api.region.HydraApiClient;
import app.vpn.api.region.SessionStorage;
import app.vpn.api.region.UserSession;
import app.vpn.api.region.VpnProtocol;
import app.vpn.callback.ResultCallback;
import app.vpn.sdk.transport.credentials.CredentialsSource;
import app.vpn.session.CarrierConfig;
import app.vpn.session.CredentialsFailureTask;
import app.vpn.session.CredentialsLoadAction;
import app.vpn.session.CredentialsRefreshTask;
import app.vpn.session.LoginRetryCallback;
import app.vpn.session.TokenStorage;
import bolts.Task;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Credentials of the hydra transport: the servers /user/provide gives for the location (cached
 * per carrier), turned into the tunnel config. A rejected token is renewed by a new login with
 * the stored login, and the load tried again after a growing delay.
 */
public class HydraCredentialsSource implements CredentialsSource {
    public final Context context;
    public ApiRequestService requestService;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared across loads; it is set back to 0 on each success and in handleFailure.
     */
    public int retryCount;

    /**
     * requestService may be null: the first load then creates an OkHttp one. The bundle argument
     * is not kept.
     */
    public HydraCredentialsSource(Context context, Bundle bundle, ApiRequestService requestService) {
        this.context = context;
        this.requestService = requestService;
    }

    @Override
    public void load(String location, final ConnectionAttemptId attemptId, Bundle bundle, final ResultCallback<CredentialsResponse> callback) {
        // The location argument replaces any location in the bundle's session config, through a
        // rebuilt copy.
        final SessionConfig sessionConfig = withLocation(SwitchableCredentialsSource.sessionConfigFrom(bundle), location);
        final ClientInfo clientInfo = SwitchableCredentialsSource.clientInfoFrom(bundle);
        // The params travel as JSON under "vpn_service_params". If the key is missing, the string
        // is null and Gson's fromJson returns null.
        final VpnParams vpnParams = new Gson().fromJson(bundle.getString("vpn_service_params"), VpnParams.class);
        // Created lazily and kept in the field, so later loads reuse a client built from the first
        // bundle's base URL, even if a later bundle's base URL differs.
        if (requestService == null) {
            requestService = new OkHttpRequestService(clientInfo.getBaseUrl(), HydraSdk.logLevel, new HashMap<>());
        }
        // Both the carrier config and the token storage are built for this call's carrier id.
        CarrierConfig carrierConfig = new CarrierConfig(context, clientInfo.getCarrierId());
        TokenStorage tokenStorage = new TokenStorage(context, clientInfo.getCarrierId());
        HydraApiClient apiClient = new HydraApiClient(requestService, new ApiService(), clientInfo, tokenStorage, carrierConfig,
                CredentialsEncoder.getClientVersion(context), bundle.getString("params:sdk:version"), true);
        // Adapts the raw credentials to the response the caller expects: the tunnel config from
        // config(), the credentials' country, and the session extras written into customParams.
        ResultCallback<Credentials> loaded = new ResultCallback<Credentials>() {
            @Override
            public void onSuccess(Credentials credentials) {
                Bundle customParams = new Bundle();
                SwitchableCredentialsSource.putSessionExtras(customParams, credentials, sessionConfig, clientInfo.getCarrierId());
                callback.onSuccess(new CredentialsResponse(vpnParams, config(credentials, sessionConfig), credentials.getCountry(),
                        customParams, new Bundle()));
            }

            @Override
            public void onFailure(HydraException e) {
                callback.onFailure(e);
            }
        };
        // apiClient.getCredentials() is evaluated now, on the calling thread, and passed along as
        // the credentials loadCreds may reuse. continueWith runs the load action even if the
        // refresh task failed, so that the failure reaches it as a faulted task.
        Task.call(new CredentialsRefreshTask(this), Task.BACKGROUND_EXECUTOR)
                .continueWith(new CredentialsLoadAction(this, clientInfo, tokenStorage, carrierConfig, apiClient, apiClient.getCredentials(),
                        vpnParams, sessionConfig, loaded), Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Builds a copy through edit() in which only the location changes.
     */
    private static SessionConfig withLocation(SessionConfig sessionConfig, String location) {
        SessionConfig.Builder builder = sessionConfig.edit();
        builder.location = location;
        return builder.build();
    }

    /** The tunnel config: the servers and their login, the session's DNS rules, %FD% for the tun descriptor. */
    public static String config(Credentials credentials, SessionConfig sessionConfig) {
        // The result is one JSON object with the keys fd, protocol, servers, username, password
        // and dns. The fd placeholder is what VpnController.validateConfig requires. Servers and
        // DNS rules are serialized with the shared Gson from SwitchableCredentialsSource.
        Gson gson = SwitchableCredentialsSource.createGson();
        JsonObject config = new JsonObject();
        config.addProperty("fd", "%FD%");
        config.addProperty("protocol", credentials.getProtocol());
        config.add("servers", gson.toJsonTree(credentials.getServers()));
        config.addProperty("username", credentials.getUsername());
        config.addProperty("password", credentials.getPassword());
        config.add("dns", gson.toJsonTree(sessionConfig.getDnsRules()));
        return config.toString();
    }

    /** Makes the request transport ready. */
    public void prepareRequestService() {
        requestService.prepare();
    }

    /** After the transport is ready: loads, or reports why it is not ready. */
    public void loadWhenPrepared(ClientInfo clientInfo, UserSession tokenSource, SessionStorage serverStore, ApiClient apiProvider, SessionConfig sessionConfig,
                  Credentials credentials, VpnParams vpnParams, ResultCallback callback, Task task) {
        // A faulted task carries the exception that failed preparation, and that exception decides
        // between logging in again and failing.
        if (task.isFaulted()) {
            reloginOrFail(task.getError(), clientInfo, tokenSource, serverStore, apiProvider, sessionConfig, credentials, vpnParams, callback);
        } else {
            loadCreds(clientInfo, tokenSource, serverStore, apiProvider, sessionConfig, credentials, vpnParams, callback);
        }
    }

    /** Cached credentials of the location serve again; else /user/provide is asked. */
    public void loadCreds(final ClientInfo clientInfo, final UserSession tokenSource, final SessionStorage serverStore, final ApiClient apiProvider,
                          final SessionConfig sessionConfig, final Credentials credentials, final VpnParams vpnParams, final ResultCallback callback) {
        String location = sessionConfig.getVirtualLocation();
        // Reuse happens only when the given credentials are for exactly the requested virtual
        // location. TextUtils.equals treats two nulls as equal, so a null location matches
        // credentials with a null country.
        if (credentials != null && TextUtils.equals(location, credentials.getCountry())) {
            retryCount = 0;
            callback.onSuccess(credentials);
            return;
        }
        ((HydraApiClient) apiProvider).requestCredentials(location, VpnProtocol.HYDRA_TCP, null, new ApiCallback<Credentials>() {
            @Override
            public void onSuccess(ApiRequest request, Credentials loaded) {
                retryCount = 0;
                callback.onSuccess(loaded);
            }

            @Override
            public void onFailure(ApiException e) {
                // Failure handling moves onto the background executor rather than running inside
                // the API callback.
                Task.call(new CredentialsFailureTask(HydraCredentialsSource.this, e, clientInfo, tokenSource, serverStore, apiProvider,
                        sessionConfig, credentials, vpnParams, callback), Task.BACKGROUND_EXECUTOR);
            }
        });
    }

    /** A token the backend rejects is renewed with the stored login, if there is one. */
    public void reloginOrFail(Exception error, ClientInfo clientInfo, UserSession tokenSource, SessionStorage serverStore, ApiClient apiProvider,
                  SessionConfig sessionConfig, Credentials credentials, VpnParams vpnParams, ResultCallback callback) {
        // ApiException is translated to a HydraException; any other error goes through
        // HydraException.cast.
        HydraException e = error instanceof ApiException ? CredentialsEncoder.toHydraException((ApiException) error) : HydraException.cast(error);
        PreferenceStore prefs = PreferenceStore.getInstance(context);
        // An empty login type means no stored login to replay, which sends the error straight to
        // handleFailure.
        String type = prefs.getString("hydra_login_type", "");
        // Relogin happens only for HTTP 401, when the content is not "USER_SUSPENDED" and a login
        // type is stored. For example, a 401 with content "USER_SUSPENDED" fails at once.
        if (e instanceof ApiHydraException && ((ApiHydraException) e).getCode() == HttpURLConnection.HTTP_UNAUTHORIZED
                && !"USER_SUSPENDED".equals(((ApiHydraException) e).getContent()) && !TextUtils.isEmpty(type)) {
            // The stored token is paired with the stored type. LoginRetryCallback receives the
            // full request context along with the callback.
            HydraSdk.credentialsStore.login(new LoginCredentials(type, prefs.getString("hydra_login_token", "")),
                    new LoginRetryCallback(this, clientInfo, tokenSource, serverStore, apiProvider, sessionConfig, credentials, vpnParams, callback));
        } else {
            handleFailure(clientInfo, tokenSource, serverStore, apiProvider, e, sessionConfig, credentials, vpnParams, callback);
        }
    }

    /**
     * Ends the attempt: it resets the counter and passes the error to the callback. The other
     * context arguments are not used here.
     */
    public void handleFailure(ClientInfo clientInfo, UserSession tokenSource, SessionStorage serverStore, ApiClient apiProvider, HydraException e,
                              SessionConfig sessionConfig, Credentials credentials, VpnParams vpnParams, ResultCallback callback) {
        retryCount = 0;
        callback.onFailure(e);
    }

    @Override
    public CredentialsResponse get(String location, ConnectionAttemptId attemptId, Bundle extras) throws IOException {
        // trySetResult and trySetError return false instead of throwing if the source is already
        // completed.
        final bolts.TaskCompletionSource<CredentialsResponse> result = new bolts.TaskCompletionSource<>();
        load(location, attemptId, extras, new ResultCallback<CredentialsResponse>() {
            @Override
            public void onSuccess(CredentialsResponse response) {
                result.trySetResult(response);
            }

            @Override
            public void onFailure(HydraException e) {
                result.trySetError(e);
            }
        });
        try {
            // Blocks the calling thread until a callback completes the source; an interrupt while
            // waiting becomes an IOException.
            result.getTask().waitForCompletion();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // A failed load is wrapped in IOException, the checked exception this method declares.
        if (result.getTask().isFaulted()) {
            throw new IOException(result.getTask().getError());
        }
        return result.getTask().getResult();
    }

    @Override
    public void preloadCredentials(String location, Bundle params) {
        // Starts a load with a new attempt id and discards the result through
        // ResultCallback.EMPTY. Side effects such as the lazily created requestService remain.
        load(location, ConnectionAttemptId.generate(), params, ResultCallback.EMPTY);
    }

    /** The switchable source keeps the start arguments. */
    @Override
    public VpnStartArguments loadStartParams() {
        return null;
    }

    @Override
    public void storeStartParams(VpnStartArguments params) {
    }
}
