/*
 * Runnable that reports a caught Exception to the owning MainThreadTask's callback, wrapped with
 * HydraException.unexpected; MainThreadTask posts it to the main thread when its run fails.
 */
package app.log;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public final class FailureNotifier implements Runnable {

    public final MainThreadTask owner;
    public final Exception error;

    public FailureNotifier(MainThreadTask owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.callback.onError(HydraException.unexpected(this.error));
    }
}
