/*
 * Rebuilds the VPN tunnel from the service's current credentials as a Runnable driven by a
 * ReconnectManager. If VpnService.prepare returns no intent, the tunnel is established. Otherwise,
 * or if building throws VPNException, the manager is marked stopped and the VPN is stopped with an
 * error. Afterwards the foreground notification is stopped, and only on success is the reconnect
 * finished and the manager's reconnect count raised.
 */
package app.vpn.reconnect;

import android.content.Intent;
import android.net.VpnService;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import app.vpn.session.ReconnectNotificationHelper;
import app.vpn.bridge.VpnBuilderWrapper;
import app.vpn.callback.CompletionCallback;
import app.log.TaggedLogger;

import java.util.Objects;

public final class EstablishVpnTask implements Runnable {
	public final ReconnectManager manager;

	public EstablishVpnTask(ReconnectManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		AFVpnService service = manager.service;
		Objects.requireNonNull(service);
		// Stays false on both failure paths, so finishReconnect and the count increment below run
		// only after establishTun returns.
		boolean success = false;
		try {
			TaggedLogger.sLogger.debug(service.logger.tag, "establishVpnService");

			Credentials credentials = service.currentCredentials;
			Objects.requireNonNull(credentials);
			VpnBuilderWrapper builder = service.newTunBuilder(credentials);

			// A null intent means the VPN permission is already granted
			Intent intent = VpnService.prepare(service.getApplicationContext());
			if (intent == null) {
				builder.addAddress("10.1.1.1", 30);
				service.establishTun(builder);
				TaggedLogger.sLogger.debug(service.logger.tag, "VPNService Established");
				success = true;
			} else {

				TaggedLogger.sLogger.debug(service.logger.tag, "VPNService prepare returns intent - no permissions, stopping");
				ReconnectManager reconnectManager = service.reconnectManager;
				Objects.requireNonNull(reconnectManager);
				reconnectManager.setStopped(true);
				service.stopVpn("a_error", CompletionCallback.EMPTY, HydraException.vpn(VPNException.VPN_PERMISSION_REVOKED, "Permissions revoked"));
			}
		} catch (VPNException exception) {
			TaggedLogger.sLogger.debug(service.logger.tag, "Was not able to establishVpnService due to exception, stopping ");
			ReconnectManager reconnectManager = service.reconnectManager;
			Objects.requireNonNull(reconnectManager);
			reconnectManager.setStopped(true);
			service.stopVpn("a_error", CompletionCallback.EMPTY, exception);
		}
		// Runs after success and after both handled failures; an exception other than VPNException
		// skips it.
		ReconnectNotificationHelper notificationHelper = service.notificationHelper;
		Objects.requireNonNull(notificationHelper);
		notificationHelper.stopForeground();
		if (success) {
			manager.finishReconnect();
			// Locks the same manager monitor as ExceptionReconnectTask, so concurrent increments
			// are not lost.
			synchronized (manager) {
				manager.reconnectCount++;
			}
		}
	}
}
