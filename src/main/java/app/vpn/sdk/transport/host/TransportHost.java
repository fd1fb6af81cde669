package app.vpn.sdk.transport.host;

/**
 * What hosts a VPN transport (the VPN service); handed to the transport factory.
 */
public interface TransportHost {
}
