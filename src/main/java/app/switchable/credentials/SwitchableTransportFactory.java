/*
 * A VPN service factory whose create call builds a new SwitchableTransport each time, bound to the
 * given host, context and VPN service.
 */
package app.switchable.credentials;

import android.content.Context;
import android.net.VpnService;

import app.vpn.session.VpnServiceFactory;
import app.vpn.bridge.VpnServiceApi;
import app.vpn.sdk.transport.host.TransportHost;

public class SwitchableTransportFactory implements VpnServiceFactory {

    @Override
    public VpnServiceApi create(TransportHost host, Context context, VpnService vpnService) {
        return new SwitchableTransport(host, context, vpnService);
    }
}
