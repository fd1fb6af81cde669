/*
 * Runs on the main thread and hands the stored error to the relay's wrapped callback.
 */
package app.vpn.session;

public class FailureNotify implements Runnable {
    public final FailureDispatch dispatch;

    public FailureNotify(FailureDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void run() {
        dispatch.relay.callback.onError(dispatch.error);
    }
}
