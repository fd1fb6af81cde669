/*
 * When run, fails the stored completion source with a VPNException (code -11) wrapped in a
 * TrackableException keyed by the credentials' attemptId.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.exceptions.TrackableException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import bolts.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

public final class ConnectionTimeoutTask implements Runnable {
    public final Credentials credentials;
    public final TaskCompletionSource timeoutCallback;
    public final int timeoutMillis;

    public ConnectionTimeoutTask(TaskCompletionSource connectCallback, Credentials credentials, int timeoutMillis) {
        this.timeoutCallback = connectCallback;
        this.credentials = credentials;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        // toSeconds truncates, so a timeoutMillis of 30000 reads "30 seconds" and 1500 reads "1
        // seconds".
        timeoutCallback.setError(new TrackableException(credentials.attemptId, new VPNException(-11, "Vpn transport didn't connect in " + TimeUnit.MILLISECONDS.toSeconds(timeoutMillis) + " seconds.")));
    }
}
