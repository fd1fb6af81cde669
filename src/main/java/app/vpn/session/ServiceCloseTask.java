package app.vpn.session;

import java.util.concurrent.Callable;

public final class ServiceCloseTask implements Callable {
    public final HydraSessionManager service;

    public ServiceCloseTask(HydraSessionManager service) {
        this.service = service;
    }

    /**
     * Returns null because callers use this only for the side effect of preparing apiOverride.
     */
    @Override public final Object call() {
        service.apiOverride.prepare();
        return null;
    }
}
