package app;

/**
 * The default ConfigStore of the telemetry service, named in its settings (compile-level; written
 * with the telemetry library).
 */
public abstract class TelemetryDefaults implements ConfigStore {
}
