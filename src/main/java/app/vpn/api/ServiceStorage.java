package app.vpn.api;

/**
 * Where the SDK keeps its device values (ConfigHolder).
 */
public interface ServiceStorage {
}
