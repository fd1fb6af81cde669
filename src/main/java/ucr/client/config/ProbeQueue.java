/*
 * A static single-thread executor, so probes never overlap and run in submission order.
 */
package ucr.client.config;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One probe of a configuration's domains; the probes run one at a time on the shared executor.
 */
public class ProbeQueue {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
