/*
 * Single-method callback; each server message arrives as one string.
 */
package app.vpn.sdk.message;

/**
 * Receives the messages the VPN server sends.
 */
public interface MessageListener {
    void onMessage(String message);
}
