/*
 * Empty marker interface; VpnServiceApi.setServiceCallback takes an instance of it.
 */
package app.vpn.bridge;

public interface VpnEventSink {
}
