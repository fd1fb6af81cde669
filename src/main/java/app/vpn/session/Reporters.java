/*
 * Holds reporter classes only, and the private constructor prevents instances. TelemetryExclusion
 * gives its TelemetryEventFilter base the key "exclusion".
 */
package app.vpn.session;

import app.sink.TelemetryEventFilter;

/**
 * The VPN SDK's telemetry reporters.
 */
public final class Reporters {

    /**
     * The reporter of the events tracked on the "exclusion" transport: they are kept out of the default report and
     * sent the same way on their own.
     */
    public static class TelemetryExclusion extends TelemetryEventFilter {
        @Override
        public String getKey() {
            return "exclusion";
        }
    }

    private Reporters() {
    }
}
