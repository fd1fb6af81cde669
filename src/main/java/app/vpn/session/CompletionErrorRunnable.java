/*
 * Runnable that carries a callback and an error and calls onError once each time it runs, on
 * whatever thread runs it.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.callback.CompletionCallback;

/**
 * Delivers the final error to the callback on the main handler once retrying stops.
 */
public class CompletionErrorRunnable implements Runnable {
    public final CompletionCallback callback;
    public final HydraException error;

    public CompletionErrorRunnable(HydraSessionManager sessionManager, CompletionCallback callback, HydraException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onError(error);
    }
}
