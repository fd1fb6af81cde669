/*
 * Keeps the last start arguments and a flag for a pending reconnect, both shared by the network
 * and error paths. A lost network runs pause on the service executor: a VPN that is connected and
 * not stopped saves its start arguments, stops the transport and reports PAUSED. A regained
 * network runs NetworkChangeTask, and an error runs ExceptionReconnectTask, which calls back into
 * handleError to pause and reconnect at once. setStopped(true) keeps pause and onError from acting
 * until it is set false again.
 */
package app.vpn.reconnect;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.reconnect.ReconnectExceptionHandler;
import com.anchorfree.hydrasdk.reconnect.VpnStartArguments;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import app.network.observer.ConnectionObserver;

import app.log.TaggedLogger;
import app.vpn.callback.CompletionCallback;

/**
 * Starts the VPN service again with saved start arguments: always-on, and after the network was
 * lost while connected (the VPN pauses until it is back).
 */
public class ReconnectManager implements ConnectionObserver.NetworkChangeListener, ReconnectExceptionHandler {
    public final TaggedLogger logger = new TaggedLogger("ReconnectManager");
    public final AFVpnService service;
    public VpnStartArguments vpnStartArguments;
    public boolean reconnectScheduled;
    /**
     * Passed to ExceptionReconnectTask as the attempt number; nothing in this class changes it.
     */
    public int reconnectCount;
    public boolean stopped;

    public ReconnectManager(AFVpnService service) {
        this.service = service;
    }

    public void start(VpnStartArguments arguments) {
        vpnStartArguments = arguments;
        // With CompletionCallback.EMPTY, the outcome of this start is reported to no one here.
        service.startVpn(arguments.location, arguments.reason, arguments.appPolicy, arguments.extra, CompletionCallback.EMPTY);
    }

    /** A lost network pauses a connected VPN; a regained one reconnects it if a reconnect is pending. */
    @Override
    public void onNetworkChange(boolean online) {
        // Both branches run on the service executor, so neither pause nor the reconnect task runs
        // on the network callback's thread.
        service.executor.execute(online ? new NetworkChangeTask(this, true) : this::pause);
    }

    void pause() {
        if (service.vpnState == VPNState.CONNECTED && !stopped) {
            // The arguments are reloaded from the service rather than taken from start, so a pause
            // after a start made elsewhere still reconnects with that start's arguments.
            vpnStartArguments = service.loadStartArguments();
            reconnectScheduled = true;
            service.stopTransport();
            service.vpnStateChanged(VPNState.PAUSED);
        }
    }

    /** An error of the connected VPN: it is reconnected at once (ExceptionReconnectTask counts the attempt). */
    public void onError(HydraException e) {
        if (service.vpnState == VPNState.CONNECTED && !stopped) {
            service.executor.execute(new ExceptionReconnectTask(this, this, e, reconnectCount));
        }
    }

    @Override
    public void handleError(HydraException exception, int attempt) {
        logger.warning("reconnect " + attempt + " after " + exception);
        // pause does nothing unless the VPN is connected and not stopped; in that case
        // reconnectScheduled may stay false and no restart happens.
        pause();
        if (reconnectScheduled) {
            reconnect(vpnStartArguments);
        }
    }

    /** Starts the VPN again with the saved arguments. */
    public void reconnect(VpnStartArguments arguments) {
        logger.debug("reconnect with " + arguments);
        // The flag is cleared before the start, so any check of reconnectScheduled made during or
        // after this start sees no pending reconnect.
        finishReconnect();
        service.startVpn(arguments.location, arguments.reason, arguments.appPolicy, arguments.extra, CompletionCallback.EMPTY);
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        // Stopping also drops a pending reconnect; setting stopped back to false does not restore
        // it.
        if (stopped) {
            finishReconnect();
        }
    }

    public void finishReconnect() {
        reconnectScheduled = false;
    }
}
