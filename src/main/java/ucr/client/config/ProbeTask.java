/*
 * Selection here is by position only. run takes the first element of the candidate list, or null
 * when the list is null or empty, and posts a ProbeCompletion carrying it through the handler.
 */
package ucr.client.config;

import android.os.Handler;

import java.util.List;
import java.util.Set;

/**
 * Takes the first candidate domain and hands it over on the handler's thread
 */
public class ProbeTask implements Runnable {

    /**
     * Raw List; the first element is cast to String when read, so a non-String value there throws
     * ClassCastException.
     */
    public final List domains;
    public final GprConfiguration configuration;
    public final ProbeListener callback;
    public final Handler handler;
    public final Set knownDomains;
    public final ProbeQueue probe;


    public ProbeTask(ProbeQueue probe, List domains, GprConfiguration configuration, Handler handler, ProbeListener callback, Set knownDomains) {
        this.probe = probe;
        this.domains = domains;
        this.configuration = configuration;
        this.handler = handler;
        this.callback = callback;
        this.knownDomains = knownDomains;
    }

    @Override
    public void run() {
        String domain = domains != null && domains.size() > 0 ? (String) domains.get(0) : null;
        handler.post(new ProbeCompletion(probe, domain, callback));
    }

}
