package app.vpn.sdk.data.model;

/**
 * A location a transport can connect to.
 */
public class ServerLocation {
}
