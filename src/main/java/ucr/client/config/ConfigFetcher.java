/*
 * Downloads configuration JSON from the configurator's endpoint and parses it with Gson. It then
 * passes the result to GprConfigurator.probeConfiguration, which starts the domain probe. Any
 * Exception on the way, from connecting, reading or parsing, is logged and sent to
 * callback.onError.
 */
package ucr.client.config;

import android.content.Context;

import com.google.gson.Gson;

import sdk.net.http.util.HttpUtils;

import java.net.HttpURLConnection;

/**
 * Fetches configuration from endpoint
 */
public class ConfigFetcher implements Runnable {

    public final GprConfigurator configurator;
    public final Context context;
    public final ConfigListener callback;

    public ConfigFetcher(GprConfigurator configurator, Context context, ConfigListener callback) {
        this.configurator = configurator;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            String json = null;
            try {
                connection = HttpUtils.openConnection(configurator.endpoint, configurator.knownDomains);
                json = HttpUtils.readStream(connection.getInputStream());
                Gson gson = new Gson();
                // A null body becomes a null configuration, which probeConfiguration rejects
                // through onError.
                GprConfiguration configuration = json != null ? gson.fromJson(json, GprConfiguration.class) : null;
                GprConfigurator.probeConfiguration(configurator, context, configuration, callback);
            } catch (Exception e) {
                GprConfigurator.LOG.debugThrowable(e);
                callback.onError(e);
            }

        } finally {
            // Runs on every path, success or failure; connection is still null here if opening it
            // failed.
            HttpUtils.disconnect(connection);
        }
    }
}
