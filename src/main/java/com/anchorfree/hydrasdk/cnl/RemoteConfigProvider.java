/*
 * Keeps a carrier's remote configuration in the PreferenceStore and refreshes it from the backend
 * when it is older than the caller allows. refresh either returns the kept JSON at once or fetches
 * "/user/remoteConfig" through the HydraApiClient's request service. On success it stores the
 * answer with its fetch time and, when the text changed, runs a ListenerNotifier on this provider.
 * getFiles then parses the kept text for the bpl and cnl hashes. The listener list is static and
 * the keys are per carrier, so all providers for one carrier share the same stored copy.
 */
package com.anchorfree.hydrasdk.cnl;

import android.content.Context;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import app.crypto.PreferenceStore;
import app.log.TaggedLogger;
import app.vpn.api.ApiCallback;
import app.vpn.api.ApiClient;
import app.vpn.api.region.ApiCallbackDispatcher;
import app.vpn.api.region.HydraApiClient;
import app.vpn.session.TokenStorage;
import bolts.Task;
import bolts.TaskCompletionSource;
import e.b.c.cnl.ListenerNotifier;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A carrier's remote configuration (JSON, e.g. the hashes of its bpl/cnl rule files under
 * "files"), fetched from the VPN backend and kept in the PreferenceStore under
 * "pref:remote:config:<carrier>" with the time it was fetched.
 */
public class RemoteConfigProvider {
    public static final TaggedLogger LOG = new TaggedLogger("RemoteConfigProvider");
    /**
     * One hour in milliseconds, i.e. 3,600,000, a value callers can pass to refresh as maxAge.
     */
    public static final long REFRESH_INTERVAL = TimeUnit.HOURS.toMillis(1);
    /** Notified when a carrier's configuration changed. */
    public static final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public final PreferenceStore prefs;
    public final String carrierId;
    public final String baseUrl;
    public final ApiClient apiClient;

    /**
     * This provider can fetch; apiClient must be a HydraApiClient, because refresh casts it to
     * one.
     */
    public RemoteConfigProvider(Context context, ApiClient apiClient, String carrierId) {
        this(context, apiClient, null, carrierId);
    }

    /**
     * This provider has no client, so refresh always answers from the kept copy.
     */
    public RemoteConfigProvider(Context context, String baseUrl, String carrierId) {
        this(context, null, baseUrl, carrierId);
    }

    private RemoteConfigProvider(Context context, ApiClient apiClient, String baseUrl, String carrierId) {
        this.prefs = PreferenceStore.getInstance(context);
        this.apiClient = apiClient;
        this.baseUrl = baseUrl;
        this.carrierId = carrierId;
    }

    /**
     * Keyed by carrier: carrier "abc" stores under "pref:remote:config:abc" and its fetch time
     * under "pref:remote:config:abc:time".
     */
    private String key() {
        return "pref:remote:config:" + carrierId;
    }

    private String timeKey() {
        return key() + ":time";
    }

    /** The configuration as kept (JSON text, "" when there is none). */
    public String getCachedConfig() {
        return prefs.getString(key(), "");
    }

    /**
     * A task with the configuration, at most maxAge old (0: the newest). An older one is fetched
     * from the backend with the stored access token; a provider built from a base URL only reads the
     * kept copy. A failed fetch keeps the kept copy and fails the task.
     */
    public Task<Object> refresh(long maxAge) {
        LOG.debug("refresh config for " + carrierId + " max age " + maxAge);
        // With no client, the cached copy is returned whatever its age. The stored time defaults
        // to 0, so a config never fetched counts as very old and any positive maxAge fetches;
        // maxAge 0 fetches unless the stored time lies in the future. Example: for a config
        // fetched 30 minutes ago, refresh(REFRESH_INTERVAL) returns the cached text and refresh(0)
        // fetches.
        if (apiClient == null || System.currentTimeMillis() - prefs.getLong(timeKey(), 0L) < maxAge) {
            return Task.<Object>forResult(getCachedConfig());
        }
        final TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        // Reaches into the client's session, request service and API service; the session must be
        // a TokenStorage holding the access token.
        HydraApiClient client = (HydraApiClient) apiClient;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", ((TokenStorage) client.session).getAccessToken());
        client.requestService.get("/user/remoteConfig", params, new ApiCallbackDispatcher<>(client.apiService, JsonObject.class, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(ApiRequest request, JsonObject data) {
                // Drops the status member, so only the configuration itself is stored and compared
                // against the cache.
                data.remove("result");
                String config = data.toString();
                // The comparison runs before the write, against the previous kept text. The first
                // successful fetch always counts as a change, because the cache was "" and a JSON
                // object's text is never empty.
                boolean changed = !config.equals(getCachedConfig());
                // The text and the time go through one editor commit. The time is written on every
                // success, even when the text is unchanged, which restarts the maxAge window.
                PreferenceStore.Editor editor = new PreferenceStore.Editor(prefs);
                editor.strings.put(key(), config);
                editor.putLong(timeKey(), System.currentTimeMillis());
                editor.commit();
                if (changed) {
                    new ListenerNotifier(RemoteConfigProvider.this).run();
                }
                // The task completes only after the store has been written.
                result.setResult(config);
            }

            @Override
            public void onFailure(ApiException e) {
                // A failure leaves both the stored text and its time as they were, so the next
                // refresh tries again.
                LOG.debugThrowable(e);
                result.setError(e);
            }
        }));
        return result.getTask();
    }

    /** The rule files the configuration names. */
    public FilesObject getFiles() {
        String config = getCachedConfig();
        // An empty cache is not parsed at all, and a JSON without "files" leaves parsed.files
        // null.
        Config parsed = TextUtils.isEmpty(config) ? null : new Gson().fromJson(config, Config.class);
        // Never returns null: a missing config or files member falls back to a FilesObject whose
        // bpl and cnl are both "".
        return parsed == null || parsed.files == null ? new FilesObject() : parsed.files;
    }

    static class Config {
        @SerializedName("files")
        FilesObject files;
    }

    /** The hashes of the carrier's bypass (bpl) and auto-connect (cnl) rule files. */
    public static class FilesObject {
        /**
         * The "" default stays when the JSON lacks the key, because Gson keeps field initialisers
         * for a class with a no-argument constructor.
         */
        @SerializedName("bpl")
        private String bpl = "";
        @SerializedName("cnl")
        private String cnl = "";

        public String getBpl() {
            return bpl;
        }

        public String getCnl() {
            return cnl;
        }
    }

    /**
     * Implemented by code that must react to a new configuration and registered in the static
     * listeners list.
     */
    public interface ConfigListener {
        void onConfigChanged();
    }
}
