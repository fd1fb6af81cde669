/*
 * Bundles traffic stats, a reason and an exception into a Callable that makes one reportTraffic
 * call on the reporter when run and returns null.
 */
package app.analytics.events;

import com.anchorfree.hydrasdk.vpnservice.TrafficStats;

import java.util.concurrent.Callable;

public final class TrafficReportTask implements Callable<Object> {
    public final TrafficStats stats;
    public final String reason;
    public final Exception exception;
    public final ConnectionReporter reporter;

    /**
     * Fields are final, so each task reports one fixed set of values.
     */
    public TrafficReportTask(ConnectionReporter reporter, TrafficStats stats, String reason, Exception exception) {
        this.reporter = reporter;
        this.stats = stats;
        this.reason = reason;
        this.exception = exception;
    }

    @Override
    public Object call() {
        reporter.reportTraffic(stats, reason, exception);
        return null;
    }
}
