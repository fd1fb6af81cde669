/*
 * Runs on the handler's thread once ProbeTask has chosen a domain or found none. The listener
 * passed in must be a ProbeCallback, since its configurator, configuration and inner
 * ConfigListener are read directly. On either outcome the configuration's failed list is replaced
 * with an empty one and the configurator's currentProbe is cleared.
 */
package ucr.client.config;

import com.google.gson.Gson;

import java.util.LinkedList;

/**
 * Delivers the probe result
 */
public class ProbeCompletion implements Runnable {

    public final String domain;
    public final ProbeListener callback;

    public ProbeCompletion(ProbeQueue probe, String domain, ProbeListener callback) {
        this.domain = domain;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A domain means success: the failed list is reset, the configuration is cached under
        // appId and endpoint, and the listener gets its report URL.
        if (domain != null) {
            LinkedList<String> failed = new LinkedList<String>();
            ProbeCallback probeCallback = (ProbeCallback) callback;
            GprConfigurator configurator = probeCallback.configurator;
            GprConfiguration configuration = probeCallback.configuration;
            ConfigListener listener = probeCallback.callback;
            configuration.setFailedDomains(failed);
            Gson gson = new Gson();
            // Serialized after the failed list is reset, so the cached copy carries an empty
            // failed list whenever domains exist.
            configurator.cache.put(configurator.appId, configurator.endpoint, gson.toJson(configuration));
            listener.onSuccess(GprConfigurator.reportUrl(domain, configuration.getReportName()), configuration);
            configurator.currentProbe = null;
        } else {
            // No domain was chosen, so nothing is cached, and the bracketed part of the message
            // always reads null.
            RuntimeException error = new RuntimeException("Unable to reach UCR [" + domain + "] Server error code ");
            LinkedList<String> failed = new LinkedList<String>();
            ProbeCallback probeCallback = (ProbeCallback) callback;
            GprConfigurator.LOG.debugThrowable(error);
            GprConfigurator configurator = probeCallback.configurator;
            GprConfiguration configuration = probeCallback.configuration;
            ConfigListener listener = probeCallback.callback;
            configuration.setFailedDomains(failed);
            listener.onError(error);
            configurator.currentProbe = null;
        }

    }

}
