/*
 * Contract for creating the VpnServiceApi bound to a transport host, the application context and
 * the system VpnService.
 */
package app.vpn.session;

import android.content.Context;
import android.net.VpnService;

import app.vpn.bridge.VpnServiceApi;
import app.vpn.sdk.transport.host.TransportHost;

public interface VpnServiceFactory {
    VpnServiceApi create(TransportHost ctx, Context appContext, VpnService managerService);
}
