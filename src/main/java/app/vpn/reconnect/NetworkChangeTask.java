/*
 * Logs a network availability change and, only when the network is back and a reconnect was
 * scheduled, reconnects with the manager's stored start arguments.
 */
package app.vpn.reconnect;

import com.anchorfree.hydrasdk.reconnect.VpnStartArguments;

import app.log.TaggedLogger;

public final class NetworkChangeTask implements Runnable {
	public final ReconnectManager manager;
	public final boolean networkAvailable;

	public NetworkChangeTask(ReconnectManager manager, boolean networkAvailable) {
		this.manager = manager;
		this.networkAvailable = networkAvailable;
	}

	@Override
	public final void run() {
		manager.logger.warningFormatted("onNetworkChange: %b", networkAvailable);
		// Losing the network does nothing beyond the warning log.
		if (networkAvailable) {
			VpnStartArguments vpnStartArguments = manager.vpnStartArguments;
			// Without stored arguments there is nothing to restart with.
			if (vpnStartArguments == null) {
				TaggedLogger.sLogger.debug(manager.logger.tag, "vpnStartArguments is null. Skip it!");
				return;
			}
			if (manager.reconnectScheduled) {
				manager.reconnect(vpnStartArguments);
			} else {
				TaggedLogger.sLogger.debug(manager.logger.tag, "Reconnection wasn't scheduled. Skip it!");
			}
		}
	}
}
