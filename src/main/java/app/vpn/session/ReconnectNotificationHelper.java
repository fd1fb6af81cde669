/*
 * Helpers used around a reconnect notification on the VPN service: leaving the foreground state,
 * and closing a tunnel file descriptor while swallowing close errors.
 */
package app.vpn.session;

import android.os.ParcelFileDescriptor;

import com.anchorfree.hydrasdk.reconnect.NotificationData;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.log.TaggedLogger;

import java.io.IOException;

public class ReconnectNotificationHelper {
    public static final TaggedLogger logger = new TaggedLogger("ReconnectNotificationHelper");
    public final AFVpnService service;
    public final NotificationData notificationData;

    public ReconnectNotificationHelper(AFVpnService service, NotificationData notificationData) {
        this.service = service;
        this.notificationData = notificationData;
    }

    public void stopForeground() {
        TaggedLogger.sLogger.info(logger.tag, "stopForeground");
        // Passing true also removes the foreground notification.
        service.stopForeground(true);
    }

    /**
     * Always returns null, so a caller can clear its own reference with the result in a single
     * assignment. A null descriptor is ignored, and a close failure is only logged.
     */
    public ParcelFileDescriptor closeDescriptor(ParcelFileDescriptor pfd) {
        if (pfd != null) {
            try {
                pfd.close();
            } catch (IOException e) {
                logger.debugThrowable(e);
            }
        }
        return null;
    }
}
