/*
 * Wraps a VpnService.Builder so that addAddress calls can be chained on the wrapper; getBuilder
 * returns the same builder for the rest of the configuration.
 */
package app.vpn.bridge;

import android.net.VpnService;

public class VpnBuilderWrapper {

    public final VpnService.Builder builder;

    public VpnBuilderWrapper(VpnService.Builder builder) {
        this.builder = builder;
    }

    public VpnBuilderWrapper addAddress(String address, int prefixLength) {
        builder.addAddress(address, prefixLength);
        return this;
    }

    public VpnService.Builder getBuilder() {
        return builder;
    }
}
