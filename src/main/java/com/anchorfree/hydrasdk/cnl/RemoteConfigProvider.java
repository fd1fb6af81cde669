package com.anchorfree.hydrasdk.cnl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.crypto.PreferenceStore;
import app.log.TaggedLogger;
import app.vpn.api.ApiClient;
import bolts.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A carrier's remote configuration (JSON, e.g. the hashes of its bpl/cnl rule files under
 * "files"), kept in the PreferenceStore under "pref:remote:config:<carrier>". The backend of this
 * app serves no configuration request, so a refresh answers the kept configuration.
 */
public class RemoteConfigProvider {
    public static final TaggedLogger LOG = new TaggedLogger("RemoteConfigProvider");
    public static final long REFRESH_INTERVAL = TimeUnit.HOURS.toMillis(1);
    /** Notified when a carrier's configuration changed. */
    public static final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public final PreferenceStore prefs;
    public final String carrierId;
    public final String baseUrl;
    public final ApiClient apiClient;

    public RemoteConfigProvider(Context context, ApiClient apiClient, String carrierId) {
        this(context, apiClient, null, carrierId);
    }

    public RemoteConfigProvider(Context context, String baseUrl, String carrierId) {
        this(context, null, baseUrl, carrierId);
    }

    private RemoteConfigProvider(Context context, ApiClient apiClient, String baseUrl, String carrierId) {
        this.prefs = PreferenceStore.getInstance(context);
        this.apiClient = apiClient;
        this.baseUrl = baseUrl;
        this.carrierId = carrierId;
    }

    private String key() {
        return "pref:remote:config:" + carrierId;
    }

    /** The configuration as kept (JSON text, "" when there is none). */
    public String getCachedConfig() {
        return prefs.getString(key(), "");
    }

    /** A task with the configuration, at most maxAge old (0: the newest). */
    public Task<Object> refresh(long maxAge) {
        LOG.debug("refresh config for " + carrierId + " max age " + maxAge);
        return Task.<Object>forResult(getCachedConfig());
    }

    /** The rule files the configuration names. */
    public FilesObject getFiles() {
        String config = getCachedConfig();
        Config parsed = TextUtils.isEmpty(config) ? null : new Gson().fromJson(config, Config.class);
        return parsed == null || parsed.files == null ? new FilesObject() : parsed.files;
    }

    static class Config {
        @SerializedName("files")
        FilesObject files;
    }

    /** The hashes of the carrier's bypass (bpl) and auto-connect (cnl) rule files. */
    public static class FilesObject {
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

    public interface ConfigListener {
        void onConfigChanged();
    }
}
