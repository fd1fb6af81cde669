/*
 * Completes a Bolts TaskCompletionSource when a VPN start attempt ends: an error fails the task
 * with that exception, and reaching CONNECTED completes it with a null result. Before completing
 * the task in either case, it clears the controller's startListener field while holding the
 * controller's monitor.
 */
package app.vpn.state;

import android.util.Log;

import app.log.TaggedLogger;
import app.vpn.callback.VpnEventListener;
import bolts.TaskCompletionSource;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

public class StartListener implements VpnEventListener {

	public final TaskCompletionSource callback;
	public final VpnController   service;

	public StartListener(final VpnController service,
						 final TaskCompletionSource callback) {

		this.service = service;
		this.callback = callback;
	}

	@Override public void vpnError(final HydraException e) {

		try {

			synchronized (service) {
				service.startListener = null;
			}

			final TaggedLogger logger = VpnController.logger;
			logger.debug(String.format("startListener vpnError with %s", Log.getStackTraceString(e)));

			// Anything thrown from this block is swallowed, including the IllegalStateException
			// that Bolts raises if the task was already completed.
			callback.setError(e);
		} catch (Exception ignore) {
		}
	}

	@Override public void vpnStateChanged(final VPNState vpnState) {

		VpnController.logger.warningFormatted("startListener stateChanged to %s", vpnState);

		// Only CONNECTED finishes the start; every other state is just logged and leaves startListener
		// set.
		if (vpnState == VPNState.CONNECTED) {

			synchronized (service) {
				service.startListener = null;
			}

			callback.setResult(null);
		}
	}
}
