package app.switchable.credentials;

import java.util.concurrent.Callable;

/**
 * Prepares the request service before the remote config refresh is chained after it.
 */
public final class PrefetchTask implements Callable {

    public final SwitchableCredentialsSource owner;

    public PrefetchTask(SwitchableCredentialsSource owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.requestService.prepare();
        return null;
    }
}
