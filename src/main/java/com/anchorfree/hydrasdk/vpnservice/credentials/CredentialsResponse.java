/*
 * An immutable carrier for one credentials answer. Unlike Credentials, it has no app policy or
 * attempt id, and it keeps a separate trackingData Bundle alongside customParams. Both Bundles are
 * stored by reference, not copied.
 */
package com.anchorfree.hydrasdk.vpnservice.credentials;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.VpnParams;

/**
 * What a credentials source answers for a start: the tunnel config for the transport, the tunnel
 * params, the country, and the bundles handed on to the transport and to tracking.
 */
public class CredentialsResponse {
    public final VpnParams vpnParams;
    public final String config;
    public final String country;
    public final Bundle customParams;
    public final Bundle trackingData;

    public CredentialsResponse(VpnParams vpnParams, String config, String country, Bundle customParams, Bundle trackingData) {
        this.vpnParams = vpnParams;
        this.config = config;
        this.country = country;
        this.customParams = customParams;
        this.trackingData = trackingData;
    }
}
