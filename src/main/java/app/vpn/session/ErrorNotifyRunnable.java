/*
 * Delivers a stored HydraException to a ResultCallback's onFailure when run, so the failure can be
 * posted to a handler or thread instead of reported inline.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.callback.ResultCallback;

public class ErrorNotifyRunnable implements Runnable {
    public final ResultCallback callback;
    public final HydraException error;

    public ErrorNotifyRunnable(SessionController scheduler, ResultCallback callback, HydraException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFailure(error);
    }
}
