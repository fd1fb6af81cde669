/*
 * An enum with one constant, DEFAULT, for the ping choice.
 */
package app.vpn.api;

/**
 * How a VPN server is pinged.
 */
public enum PingMode {
    DEFAULT
}
