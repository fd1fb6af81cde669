/*
 * Builds and establishes the VPN tunnel from the credentials' VpnParams. It creates a
 * VpnService.Builder on the AFVpnService and applies the app policy, an MTU, two DNS servers, each
 * route and a fixed local address. It then returns whatever establishTun yields. With no tun
 * factory set, it throws IllegalStateException instead.
 */
package app.vpn.state;

import android.net.VpnService;

import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.Route;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import app.vpn.bridge.VpnBuilderWrapper;
import app.vpn.bridge.VpnEventSink;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class VpnBuilderTask implements Callable {
    public final Credentials credentials;
    public final VpnController transport;

    @Override
    public final Object call() throws VPNException {
        Objects.requireNonNull(transport);
        VpnParams vpnParams = credentials.vpnParams;
        VpnController.logger.warning("Apply vpn params " + vpnParams);
        VpnEventSink vpnEventSink = transport.tunFactory;
        // Without an initialized tun factory there is no service to build on, so control falls
        // through to the IllegalStateException.
        if (vpnEventSink != null) {
            AFVpnService service = (AFVpnService) vpnEventSink;
            VpnService.Builder builder = service.new Builder();
            // The app policy is applied to the raw builder before it is wrapped.
            service.applyAppPolicy(credentials.appPolicy, builder);
            VpnBuilderWrapper vpnBuilderWrapper = new VpnBuilderWrapper(builder);
            // The MTU is set directly on the builder; the other settings go through the wrapper's
            // builder field, which is the same builder.
            builder.setMtu(1500);
            vpnBuilderWrapper.builder.addDnsServer(vpnParams.dns1);
            vpnBuilderWrapper.builder.addDnsServer(vpnParams.dns2);
            List<Route> routes = vpnParams.routes;
            // Each route adds its address and prefix length; an empty list adds no routes.
            for (Route route : routes) {
                vpnBuilderWrapper.builder.addRoute(route.address, route.prefix);
            }
            VpnController.logger.warning("Routes added: " + routes);
            vpnBuilderWrapper.builder.addAddress("10.254.0.1", 30);
            // With a null configure intent, the system VPN UI has no activity to launch for this
            // connection.
            vpnBuilderWrapper.builder.setConfigureIntent(null);
            return service.establishTun(vpnBuilderWrapper);
        }
        throw new IllegalStateException("vpnTunFactory was not initiated. Call VpnTransport.init(VpnTunFactory, Bundle) first.");
    }

    public VpnBuilderTask(VpnController vpnController, Credentials credentials) {
        this.transport = vpnController;
        this.credentials = credentials;
    }
}
