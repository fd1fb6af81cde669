/*
 * Two-way outcome listener; TelemetryTest records one entry per cached configuration through it.
 */
package ucr.client.config;

/**
 * Gets the report URL and configuration that GprConfigurator resolved, or the error.
 */
public interface ConfigListener {
    void onSuccess(String reportUrl, GprConfiguration configuration);

    void onError(Exception error);
}
