package app.vpn.state;

import android.util.Log;

import app.log.TaggedLogger;
import app.vpn.callback.VpnEventListener;
import app.vpn.connect.ConnectCallback;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

public class StartListener implements VpnEventListener {

	public final ConnectCallback callback;
	public final VpnController   service;

	public StartListener(final VpnController service,
						 final ConnectCallback callback) {

		this.service = service;
		this.callback = callback;
	}

	@Override public void vpnError(final HydraException e) {

		// Any exception here is swallowed, so reporting an error never throws into the caller.
		try {

			synchronized (service) {
				service.pending = null;
			}

			final TaggedLogger logger = VpnController.logger;
			logger.log(String.format("startListener vpnError with %s", Log.getStackTraceString(e)));

			callback.task.fail(e);
		} catch (Exception ignore) {
		}
	}

	@Override public void vpnStateChanged(final VPNState vpnState) {

		VpnController.logger.warningFormatted("startListener stateChanged to %s", vpnState);

		// Only CONNECTED finishes the start; every other state is just logged and leaves pending
		// set.
		if (vpnState == VPNState.CONNECTED) {

			synchronized (service) {
				service.pending = null;
			}

			callback.complete(null);
		}
	}
}
