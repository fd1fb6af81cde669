package app.sink;

/**
 * The sink that filters the SDK's events before the reporters (compile-level; written with the
 * telemetry library).
 */
public abstract class TelemetryEventFilter extends BaseEventSink {
}
