/*
 * Resolves the report URL for an app from a domain configuration. A fresh configuration reaches
 * probeConfiguration, which records a new ProbeQueue as currentProbe and runs a ProbeTask on
 * ProbeQueue's executor. The result is posted to the main looper, where ProbeCompletion caches the
 * JSON under appId and endpoint, clears currentProbe and calls the listener. A cached
 * configuration is read with getCachedConfig and resolved synchronously by
 * provideCachedConfiguration, which prefers a domain not listed as failed.
 */
package ucr.client.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import app.log.TaggedLogger;
import app.ConfigStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Configurator and resolver for GPR
 */
public class GprConfigurator {

    public static final TaggedLogger LOG = new TaggedLogger("GPRConfigurator");
    public final String appId;
    /**
     * Stores configuration JSON keyed by appId and endpoint; ProbeCompletion writes to it and
     * getCachedConfig reads from it.
     */
    public final ConfigStore cache;
    /* Known domains */
    public final Set<String> knownDomains;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Mutable; changing it changes both the URL ConfigFetcher requests and the cache key.
     */
    public String endpoint;
    /**
     * Set when a probe starts and cleared by ProbeCompletion on either outcome; starting another
     * probe simply overwrites it.
     */
    public ProbeQueue currentProbe;


    public GprConfigurator(String appId, String endpoint, ConfigStore cache, Set<String> knownDomains) {
        this.appId = appId;
        this.endpoint = endpoint;
        this.cache = cache;
        this.knownDomains = knownDomains;
    }


    /* probe configuration */
    public static void probeConfiguration(GprConfigurator configurator, Context context, GprConfiguration configuration, ConfigListener callback) {
        TaggedLogger.sLogger.warning(LOG.tag, "probeConfiguration");
        // Without a report name no URL can be built, so the configuration is rejected before any
        // probe starts.
        if (configuration == null || configuration.getReportName() == null) {
            TaggedLogger.sLogger.warning(LOG.tag, "Unable to parse GPR configuration");
            callback.onError(new RuntimeException("Unable to parse GPR configuration"));
            return;
        }
        ProbeQueue probe = configurator.currentProbe = new ProbeQueue();
        // callback ensures we obtain domain from list
        ProbeListener probeCallback = new ProbeCallback(configurator, configuration, context, callback);
        // A new list, primaries first and backups after, so the candidate list is separate from
        // the configuration's own lists.
        List<String> domains = new ArrayList<String>(configuration.getPrimaryDomains());
        domains.addAll(configuration.getBackupDomains());
        // Completion is posted to the main looper, so listener callbacks for a fresh configuration
        // run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        ProbeQueue.executor.execute(new ProbeTask(probe, domains, configuration, handler, probeCallback, configurator.knownDomains));
    }

    /* report URL of a domain; a stub.<domain> property points it elsewhere */
    public static String reportUrl(String domain, String reportName) {
        // With domain d, report name r and no stub.d property, the result is https, host d, path
        // /api/report/r. If stub.d is set to v, the scheme-and-host prefix becomes v, giving v
        // followed by /api/report/r.
        return "https://${domain}/api/report/${report_name}"
                .replace("https://${domain}", System.getProperty("stub." + domain, "https://${domain}"))
                .replace("${domain}", domain)
                .replace("${report_name}", reportName);
    }

    // get cached config if available
    public final GprConfiguration getCachedConfig() {
        TaggedLogger.sLogger.info(LOG.tag, "getCachedConfig");
        GprConfiguration config = null;
        // Returns null when nothing is cached for this appId and endpoint; malformed JSON makes
        // Gson throw instead.
        String json = cache.get(appId, endpoint);
        if (json == null) {
            TaggedLogger.sLogger.info(LOG.tag, "no cached config");
        } else {
            Gson gson = new Gson();
            config = gson.fromJson(json, GprConfiguration.class);
        }

        return config;
    }

    /**
     * Calls callback synchronously on the calling thread with either a URL or an error; the
     * configuration must not be null.
     */
    public final void provideCachedConfiguration(GprConfiguration configuration, ConfigListener callback) {
        TaggedLogger.sLogger.info(LOG.tag, "provideCachedConfiguration");
        List<String> failedDomains = configuration.getFailedDomains();
        List<String> primaryDomains = configuration.getPrimaryDomains();
        List<String> backupDomains = configuration.getBackupDomains();
        List<String> domains;
        // && binds tighter than ||, so this rejects a missing report name, or a configuration
        // whose primary and backup lists are both empty.
        if (configuration.getReportName() == null || primaryDomains.isEmpty() && backupDomains.isEmpty()) {
            TaggedLogger.sLogger.warning(LOG.tag, "No report name or domains");
            callback.onError(new IllegalArgumentException("No report name or domains"));
            return;
        }

        if (failedDomains != null && !failedDomains.isEmpty()) {
            // don't use failed domain first
            domains = new ArrayList<String>(primaryDomains);
            domains.addAll(backupDomains);
            String domain = null;

            // Example: primary [p1, p2], backup [b1], failed [p1]; p1 is skipped and p2 is chosen.
            for (String d : domains) {
                if (!failedDomains.contains(d)) {
                    domain = d;
                    break;
                }
            }
            // Every candidate is listed as failed, so the first one is used; the list is non-empty
            // because the earlier check passed.
            if (domain == null) {
                domain = domains.get(0);
            }
            TaggedLogger.sLogger.warning(LOG.tag, "configurationObtained");

            String reportName = configuration.getReportName();
            String url = reportUrl(domain, reportName);

            callback.onSuccess(url, configuration);
        } else if (!primaryDomains.isEmpty()){
            String domain = primaryDomains.get(0);
            String reportName = configuration.getReportName();
            String url = reportUrl(domain, reportName);
            // provide service domain(s)
            TaggedLogger.sLogger.info(LOG.tag, "configurationObtained");
            callback.onSuccess(url, configuration);
        } else {
            TaggedLogger.sLogger.warning(LOG.tag, "Primary domains empty");
            callback.onError(new IllegalArgumentException("Primary domains empty"));
        }
    }

}
