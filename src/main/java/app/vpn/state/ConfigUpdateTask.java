/*
 * Pushes an updated credentials config to Hydra while a tunnel exists. call() acts only when Hydra
 * is running or a start is pending (startListener set). It fills the service's tun descriptor into
 * the config and passes the result to AFHydra.NativeUpRu while holding the controller's lock. If
 * neither condition holds, it only logs and returns null.
 */
package app.vpn.state;

import android.os.ParcelFileDescriptor;

import com.anchorfree.hdr.AFHydra;
import com.anchorfree.hydrasdk.exceptions.WrongStateException;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import app.vpn.bridge.VpnEventSink;
import app.log.TaggedLogger;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ConfigUpdateTask implements Callable {
    public final Credentials credentials;
    public final VpnController transport;

    @Override
    public final Object call() throws WrongStateException {
        Objects.requireNonNull(transport);
        TaggedLogger.sLogger.debug(VpnController.logger.tag, "Started updateConfig");
        // This flag check runs without the controller lock, so a concurrent start or stop can
        // change the outcome between this check and the native call.
        if (transport.hydraRunning || transport.startListener != null) {
            String config = credentials.config;
            VpnEventSink vpnEventSink = transport.tunFactory;
            if (vpnEventSink == null) {
                throw new IllegalStateException("vpnTunFactory was not initiated. Call VpnTransport.init(VpnTunFactory, Bundle) first.");
            }
            // The tun factory is cast to AFVpnService; any other VpnEventSink would throw
            // ClassCastException here.
            ParcelFileDescriptor descriptor = ((AFVpnService) vpnEventSink).tunDescriptor;
            if (descriptor != null) {
                // The config carries a %FD% placeholder for the tunnel's file descriptor
                String configWithFd = config.replaceAll("%FD%", String.valueOf(descriptor.getFd()));
                // Holding the controller's monitor serializes this native update with
                // StartVpnTask's NativeA call, which uses the same lock.
                synchronized (transport) {
                    TaggedLogger.sLogger.debug(VpnController.logger.tag, "performActualUpdateConfig");
                    AFHydra.NativeUpRu(configWithFd);
                }
            } else {
                // A running or pending Hydra without a tun descriptor is reported to the caller as
                // WrongStateException rather than skipped.
                throw new WrongStateException("Vpn tunnel doen't exist");
            }
        } else {
            TaggedLogger.sLogger.debug(VpnController.logger.tag, "Tried to update config with hydra not running or with startListener");
        }
        TaggedLogger.sLogger.debug(VpnController.logger.tag, "updateConfig completed");
        return null;
    }

    public ConfigUpdateTask(VpnController vpnController, Credentials credentials) {
        this.transport = vpnController;
        this.credentials = credentials;
    }
}
