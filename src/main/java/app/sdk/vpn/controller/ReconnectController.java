/*
 * Callers keep this handle and call cancel to abandon the scheduled attempt.
 */
package app.sdk.vpn.controller;

/**
 * A pending reconnect of the VPN service, which stopping the tunnel cancels.
 */
public interface ReconnectController {
    void cancel();
}
