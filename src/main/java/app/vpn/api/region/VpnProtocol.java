/*
 * Lists the VPN protocol choices, each with the name sent as the request type and stored as the
 * connection type; toString returns that name, so OPENVPN_AUTO gives "openvpn".
 */
package app.vpn.api.region;

public enum VpnProtocol {HYDRA_TCP("hydra-tcp"),OPENVPN_TCP("openvpn-tcp"),OPENVPN_UDP("openvpn-udp"),OPENVPN_AUTO("openvpn");
    public final String protocolName;
    private VpnProtocol(String protocolName) {
        this.protocolName = protocolName;}
        @Override
        public String toString(){
            return protocolName;
}
}
