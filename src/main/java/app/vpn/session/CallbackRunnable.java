/*
 * Wraps a completion callback in a Runnable so a handler post can signal completion when it runs,
 * as the delayed network retry in retryOrFail does.
 */
package app.vpn.session;

import app.vpn.callback.CompletionCallback;

public class CallbackRunnable implements Runnable {
    public final CompletionCallback callback;

    public CallbackRunnable(HydraSessionManager sessionManager, CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
