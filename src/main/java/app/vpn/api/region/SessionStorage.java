/*
 * Marker type with no members; the client casts it to CarrierConfig before use.
 */
package app.vpn.api.region;

public interface SessionStorage {
}
