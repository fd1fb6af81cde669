/*
 * Reconnects through the manager with its stored start arguments, doing nothing when none are
 * stored; it does not check reconnectScheduled.
 */
package app.vpn.reconnect;

import com.anchorfree.hydrasdk.reconnect.VpnStartArguments;

public final class ReconnectTask implements Runnable {
	public final ReconnectManager manager;

	public ReconnectTask(ReconnectManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		VpnStartArguments vpnStartArguments = manager.vpnStartArguments;
		if (vpnStartArguments != null) {
			manager.reconnect(vpnStartArguments);
		}
	}
}
