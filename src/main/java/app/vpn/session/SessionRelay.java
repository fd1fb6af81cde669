/*
 * Wraps a caller's completion callback so each outcome is first queued on the controller's single
 * worker thread. FailureDispatch or SuccessDispatch then posts it to the main thread, where the
 * wrapped callback runs.
 */
package app.vpn.session;

import app.vpn.callback.CompletionCallback;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public class SessionRelay implements CompletionCallback {
    public final SessionController controller;
    public final CompletionCallback callback;

    public SessionRelay(SessionController controller, CompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onError(HydraException exception) {
        controller.worker.submit(new FailureDispatch(this, exception));
    }

    @Override
    public void onComplete() {
        controller.worker.submit(new SuccessDispatch(this));
    }
}
