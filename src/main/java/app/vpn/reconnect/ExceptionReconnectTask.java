/*
 * Passes a reconnect error and its attempt number to a ReconnectExceptionHandler, then raises the
 * manager's reconnect count under the manager's lock.
 */
package app.vpn.reconnect;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.reconnect.ReconnectExceptionHandler;

import java.util.Objects;

public final class ExceptionReconnectTask implements Runnable {
	public final ReconnectManager manager;
	public final ReconnectExceptionHandler exceptionHandler;
	public final HydraException exception;
	public final int attempt;

	public ExceptionReconnectTask(ReconnectManager manager, ReconnectExceptionHandler exceptionHandler, HydraException exception, int attempt) {
		this.manager = manager;
		this.exceptionHandler = exceptionHandler;
		this.exception = exception;
		this.attempt = attempt;
	}

	@Override
	public final void run() {
		// Fails before the handler runs, so a null manager cannot leave the error handled but
		// uncounted.
		Objects.requireNonNull(manager);
		exceptionHandler.handleError(exception, attempt);
		synchronized (manager) {
			manager.reconnectCount++;
		}
	}
}
