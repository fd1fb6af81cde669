/*
 * Error path, first hop: run on the controller's worker thread, it posts a FailureNotify to the
 * main thread carrying this relay and the error.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public class FailureDispatch implements Runnable {

    public final SessionRelay relay;
    public final HydraException error;

    public FailureDispatch(SessionRelay relay,
                           HydraException hydraException) {
        this.relay = relay;
        this.error = hydraException;
    }

    @Override
    public void run() {
        relay.controller.mainHandler.post(new FailureNotify(this));
    }
}
