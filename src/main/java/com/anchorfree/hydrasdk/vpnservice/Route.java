package com.anchorfree.hydrasdk.vpnservice;

/**
 * A route of the tunnel: an address and its prefix length.
 */
public class Route {
    public final String address;
    public final int prefix;

    public Route(String address, int prefix) {
        this.address = address;
        this.prefix = prefix;
    }

    @Override
    public String toString() {
        return address + "/" + prefix;
    }
}
