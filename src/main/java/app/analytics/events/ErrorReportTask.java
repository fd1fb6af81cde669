/*
 * Holds an exception and its entries so one reportError call on the reporter can run later as a
 * Callable; call returns null.
 */
package app.analytics.events;

import java.util.List;
import java.util.concurrent.Callable;

public final class ErrorReportTask implements Callable<Object> {
    public final Exception exception;
    public final List entries;
    public final ConnectionReporter reporter;

    public ErrorReportTask(ConnectionReporter reporter, Exception exception, List entries) {
        this.reporter = reporter;
        this.exception = exception;
        this.entries = entries;
    }

    @Override
    public Object call() {
        reporter.reportError(exception, entries);
        return null;
    }
}
