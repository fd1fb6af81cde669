/*
 * Success path, first hop: run on the worker thread, it posts a SuccessNotify for this relay to
 * the main thread.
 */
package app.vpn.session;

public class SuccessDispatch implements Runnable {

    public final SessionRelay relay;

    public SuccessDispatch(SessionRelay relay) {
        this.relay = relay;
    }

    @Override
    public void run() {
        relay.controller.mainHandler.post(new SuccessNotify(this));
    }
}
