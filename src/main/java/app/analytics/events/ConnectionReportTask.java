/*
 * Wraps one reportConnection call and its arguments as a Callable, so the report can be run later
 * by anything that accepts a Callable.
 */
package app.analytics.events;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.vpnsdk.userprocess.ConnectionAttemptId;

import java.util.List;
import java.util.concurrent.Callable;

public final class ConnectionReportTask implements Callable<Object> {
    public final ConnectionReporter reporter;
    public final Exception exception;
    /**
     * Raw List, handed through to the reporter without being read here.
     */
    public final List entries;
    public final ConnectionStatus status;
    public final ConnectionAttemptId attemptId;
    public final Bundle extras;

    public ConnectionReportTask(
            ConnectionReporter reporter,
            Exception exception,
            List entries,
            ConnectionStatus status,
            ConnectionAttemptId attemptId,
            Bundle extras) {
        this.reporter = reporter;
        this.exception = exception;
        this.entries = entries;
        this.status = status;
        this.attemptId = attemptId;
        this.extras = extras;
    }

    @Override
    public Object call() {
        reporter.reportConnection(exception, entries, status, attemptId, extras);
        return null;
    }
}
