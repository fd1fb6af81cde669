/*
 * Tracks the timeline of one connection: createdAt is set at construction and connectedAt at
 * reportConnection. Each report builds a start or end event, and dispatch stamps it with the
 * attempt id, the reason and the error. The event is then sent through EventDispatcher.instance.
 */
package app.analytics.events;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.TrafficStats;
import com.anchorfree.vpnsdk.userprocess.ConnectionAttemptId;

import java.util.List;

/**
 * Turns the VPN service's reports on one connection into analytics events for the EventDispatcher: the start
 * (or failed start) with the time it took, and the end with its duration and traffic.
 */
public class ConnectionReporter {
    public final long createdAt = System.currentTimeMillis();
    /**
     * Starts equal to createdAt, so traffic reported before any connection is timed from creation.
     */
    public long connectedAt = createdAt;
    public String caid;

    public void reportConnection(Exception exception, List entries, ConnectionStatus status, ConnectionAttemptId attemptId, Bundle extras) {
        connectedAt = System.currentTimeMillis();
        // Kept for later events, so the end event and later errors carry the same attempt id.
        caid = attemptId != null ? attemptId.id : null;
        ConnectionStartEvent event = new ConnectionStartEvent();
        // Time taken to connect: created at 1000 ms and connected at 3500 ms gives 2500.
        event.setDuration(connectedAt - createdAt);
        if (extras != null) {
            event.extras.putAll(extras);
        }
        dispatch(event, null, exception);
    }

    public void reportTraffic(TrafficStats stats, String reason, Exception exception) {
        ConnectionEndEvent event = new ConnectionEndEvent();
        event.setDuration(System.currentTimeMillis() - connectedAt).setBytesIn(stats.bytesRx).setBytesOut(stats.bytesTx);
        dispatch(event, reason, exception);
    }

    public void reportError(Exception exception, List entries) {
        ConnectionStartEvent event = new ConnectionStartEvent();
        event.setDuration(System.currentTimeMillis() - createdAt);
        dispatch(event, null, exception);
    }

    private void dispatch(ConnectionEvent event, String reason, Exception exception) {
        event.caid = caid;
        event.reason = reason;
        // An exception becomes "SimpleName: message", for example "IOException: timeout". With no
        // exception the error stays null, so ConnectionEvent leaves that key out.
        event.error = exception != null ? exception.getClass().getSimpleName() + ": " + exception.getMessage() : null;
        EventDispatcher.instance.dispatch(event);
    }
}
