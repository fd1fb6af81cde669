package app.vpn.session;

import app.sink.BaseEventSink;

/**
 * The VPN SDK's telemetry reporters.
 */
public final class Reporters {

    /** The reporter that keeps the SDK's events out of the app's own telemetry (compile-level; written with the telemetry library). */
    public abstract static class TelemetryExclusion extends BaseEventSink {
    }

    private Reporters() {
    }
}
