/*
 * Builds an immutable record from a Builder whose public fields are set directly. The built fields
 * keep the builder's references, so a Bundle changed afterwards is seen through both.
 */
package com.anchorfree.hydrasdk.reconnect;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;

/**
 * What a VPN start was called with, kept so the service can start again the same way.
 */
public class VpnStartArguments {
    public final String reason;
    public final String location;
    public final AppPolicy appPolicy;
    public final Bundle extra;

    public VpnStartArguments(Builder builder) {
        this.reason = builder.reason;
        this.location = builder.location;
        this.appPolicy = builder.appPolicy;
        this.extra = builder.extra;
    }

    @Override
    public String toString() {
        // appPolicy is left out of the printed form.
        return "VpnStartArguments{reason='" + reason + "', location='" + location + "', extra=" + extra + "}";
    }

    public static class Builder {
        public String reason;
        public String location;
        public AppPolicy appPolicy;
        public Bundle extra;

        public VpnStartArguments build() {
            return new VpnStartArguments(this);
        }
    }
}
