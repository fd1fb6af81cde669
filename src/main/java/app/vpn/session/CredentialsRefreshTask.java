/*
 * Defers the request-service preparation of one HydraCredentialsSource until the Callable is run.
 * Building it has no effect, and each call repeats the preparation.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.HydraCredentialsSource;

import java.util.concurrent.Callable;

public final class CredentialsRefreshTask implements Callable {
    public final HydraCredentialsSource credentialsSource;

    public CredentialsRefreshTask(HydraCredentialsSource credentialsSource) {
        this.credentialsSource = credentialsSource;
    }

    /**
     * Wraps credentialsSource.prepareRequestService() as a Callable whose result is always null.
     */
    @Override public final Object call() {
        credentialsSource.prepareRequestService();
        return null;
    }
}
