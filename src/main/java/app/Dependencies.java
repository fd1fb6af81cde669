/*
 * Holds a service connector and a single-thread executor for tasks.
 */
package app;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Dependencies {
    public ServiceConnector connector;
    public Executor executor = Executors.newSingleThreadExecutor();
}
