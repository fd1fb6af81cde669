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
        VpnController vpnController = this.transport;
        Credentials credentials2 = this.credentials;
        Objects.requireNonNull(vpnController);
        TaggedLogger taggedLogger = VpnController.logger;
        TaggedLogger.sLogger.debug(taggedLogger.tag, "Started updateConfig");
        // An update is accepted only while hydra runs or a start is pending; otherwise it is
        // logged and skipped, not treated as an error.
        if (vpnController.hydraRunning || vpnController.startListener != null) {
            String str = credentials2.config;
            VpnEventSink vpnEventSink = vpnController.tunFactory;
            if (vpnEventSink == null) {
                throw new IllegalStateException("vpnTunFactory was not initiated. Call VpnTransport.init(VpnTunFactory, Bundle) first.");
            }
            ParcelFileDescriptor descriptor = ((AFVpnService) vpnEventSink).tunDescriptor;
            // Without a live tunnel descriptor the placeholder can't be filled, so this throws
            // WrongStateException instead of sending the config.
            if (descriptor != null) {
                // The config carries a %FD% placeholder for the tunnel's file descriptor
                String replaceAll = str.replaceAll("%FD%", String.valueOf(descriptor.getFd()));
                // Takes the controller lock so the native update can't interleave with start or
                // stop, which lock the same monitor.
                synchronized (vpnController) {
                    TaggedLogger taggedLogger2 = VpnController.logger;
                    TaggedLogger.sLogger.debug(taggedLogger2.tag, "performActualUpdateConfig");
                    AFHydra.NativeUpRu(replaceAll);
                }
            } else {
                throw new WrongStateException("Vpn tunnel doen't exist");
            }
        } else {
            TaggedLogger taggedLogger3 = VpnController.logger;
            TaggedLogger.sLogger.debug(taggedLogger3.tag, "Tried to update config with hydra not running or with startListener");
        }
        TaggedLogger.sLogger.debug(taggedLogger.tag, "updateConfig completed");
        return null;
    }

    public ConfigUpdateTask(VpnController vpnController, Credentials credentials2) {
        this.transport = vpnController;
        this.credentials = credentials2;
    }
}
