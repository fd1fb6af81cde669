/*
 * Holds everything a VPN connection is started with: the app policy, tunnel parameters, transport
 * config text, country, a Bundle of session values, and the id that ties this attempt to its
 * tracking data. The fields are final, but the constructor stores the Bundle and the policy by
 * reference without copying them, so later changes the caller makes to them stay visible here.
 */
package com.anchorfree.hydrasdk.vpnservice.credentials;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.VpnParams;
import com.anchorfree.vpnsdk.userprocess.ConnectionAttemptId;

/**
 * What the VPN service connects with: the app policy and tunnel params, the transport's config
 * (its "%FD%" stands for the tun descriptor), the country, the bundle of session values and the
 * attempt id.
 */
public class Credentials {
    public final AppPolicy appPolicy;
    public final VpnParams vpnParams;
    public final String config;
    public final String country;
    public final Bundle customParams;
    public final ConnectionAttemptId attemptId;

    public Credentials(AppPolicy appPolicy, VpnParams vpnParams, String config, String country, Bundle customParams,
                       ConnectionAttemptId attemptId) {
        this.appPolicy = appPolicy;
        this.vpnParams = vpnParams;
        this.config = config;
        this.country = country;
        this.customParams = customParams;
        this.attemptId = attemptId;
    }
}
