package app;

/**
 * Where the telemetry configuration of an app and endpoint is kept.
 */
public interface ConfigStore {
    /** The kept configuration (JSON), or null. */
    String get(String appId, String endpoint);

    /** Keeps the configuration (JSON) of the app and endpoint. */
    void put(String appId, String endpoint, String json);
}
