/*
 * Runs on the main thread and signals completion to the relay's wrapped callback.
 */
package app.vpn.session;

public class SuccessNotify implements Runnable {
    public final SuccessDispatch dispatch;

    public SuccessNotify(SuccessDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void run() {
        dispatch.relay.callback.onComplete();
    }
}
