/*
 * Wraps preparing a HydraSessionManager's request service in a Callable, so an executor or task
 * runner can run that step.
 */
package app.vpn.session;

import java.util.concurrent.Callable;

public final class RequestServicePrepareTask implements Callable {
    public final HydraSessionManager service;

    public RequestServicePrepareTask(HydraSessionManager service) {
        this.service = service;
    }

    /**
     * Returns null because callers use this only for the side effect of preparing requestService.
     */
    @Override public final Object call() {
        service.requestService.prepare();
        return null;
    }
}
