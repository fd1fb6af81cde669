/*
 * Collects DNS servers and routes in a mutable Builder and copies them into VpnParams. The
 * constructor copies the route list, so routes added to the Builder later do not reach params that
 * are already built.
 */
package com.anchorfree.hydrasdk.vpnservice;

import java.util.ArrayList;
import java.util.List;

/**
 * The tunnel's DNS servers and routes. Travels as JSON in the start bundle.
 */
public class VpnParams {
    public final String dns1;
    public final String dns2;
    public final List<Route> routes;

    public VpnParams(Builder builder) {
        this.dns1 = builder.dns1;
        this.dns2 = builder.dns2;
        this.routes = new ArrayList<>(builder.routes);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "VpnParams{dns1='" + dns1 + "', dns2='" + dns2 + "', routes=" + routes + "}";
    }

    public static class Builder {
        public String dns1;
        public String dns2;
        /** All traffic goes through the tunnel unless routes are given. */
        public final List<Route> routes = new ArrayList<>();

        public VpnParams build() {
            if (routes.isEmpty()) {
                // Prefix 0 matches every IPv4 address. The route is added to the Builder's own
                // list, so a second build() does not add it again.
                routes.add(new Route("0.0.0.0", 0));
            }
            return new VpnParams(this);
        }
    }
}
