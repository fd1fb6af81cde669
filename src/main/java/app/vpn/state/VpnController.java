/*
 * Adapts the native tunnel to the SDK's VpnServiceApi. startWithCallback chains the tun build and
 * the tunnel start on the given executor. State codes from the tunnel are mapped through
 * StateCodes and fanned out by setState to the connection callbacks, the single state listener and
 * any pending StartListener. Traffic reports go straight to the single traffic listener. Stop and
 * network events run their tasks on the caller's thread. The message, retry, restore and lookup
 * methods do nothing or return fixed values.
 */
package app.vpn.state;

import android.content.Context;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Parcelable;

import com.anchorfree.hdr.AFHydra;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import app.log.ErrorReporter;
import app.log.TaggedLogger;
import app.vpn.bridge.VpnEventSink;
import app.vpn.bridge.VpnServiceApi;
import app.vpn.callback.ConnectionCallback;
import app.vpn.callback.ParcelableCallback;
import app.vpn.callback.ProgressListener;
import app.vpn.callback.VpnEventListener;
import app.vpn.sdk.data.model.ServerLocation;
import app.vpn.sdk.transport.host.TransportHost;
import app.vpn.session.VpnServiceFactory;
import bolts.CancellationToken;
import bolts.Task;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * The tunnel transport: builds the tun device through the VPN service (VpnBuilderTask), runs the
 * native tunnel on it (StartVpnTask) and hands what the tunnel reports (AFHydra.HydraListener) to
 * the service as states and traffic.
 */
public class VpnController implements VpnServiceApi, AFHydra.HydraListener {
    public static final TaggedLogger logger = new TaggedLogger("VpnController");

    /** The VPN service (an AFVpnService): it builds the tun device. */
    public VpnEventSink tunFactory;
    /** Set while a start waits for CONNECTED. */
    public StartListener startListener;
    /**
     * Read by onHydraState: while this is false and no start is pending, tunnel state reports are
     * dropped.
     */
    public boolean hydraRunning;
    /**
     * CopyOnWriteArrayList lets setState iterate while listeners are added or removed on other
     * threads, without a ConcurrentModificationException.
     */
    public final List<ConnectionCallback> callbacks = new CopyOnWriteArrayList<>();
    public String secondaryDns = "";
    public final ErrorReporter errorReporter = new ErrorReporter("VpnController");
    /**
     * Maps tunnel state code strings to VPNState; onHydraState ignores any code missing from its
     * map.
     */
    public final StateCodes stateCodes = new StateCodes();
    public VpnEventListener stateCallback;
    public ProgressListener trafficListener;

    /** Creates the controller for SwitchableTransport (named in the transport factories). */
    public static class Factory implements VpnServiceFactory {
        @Override
        public VpnServiceApi create(TransportHost host, Context context, VpnService vpnService) {
            return new VpnController();
        }
    }

    /**
     * Writes through the global TaggedLogger.sLogger with this class's tag, so it follows
     * whichever sink HydraSdk.init installs.
     */
    public void log(String message) {
        TaggedLogger.sLogger.debug(logger.tag, message);
    }

    /**
     * Every state goes to the state listener and the start listener, but only CONNECTED reaches
     * the connection callbacks. Those callbacks hear it first, then the state listener, then the
     * start listener.
     */
    public void setState(VPNState state) {
        log("State " + state);
        if (state == VPNState.CONNECTED) {
            for (ConnectionCallback callback : callbacks) {
                callback.onConnected();
            }
        }
        // Copied to a local so that a concurrent removeStateCallback cannot null the field between
        // the check and the call; the same pattern guards startListener and trafficListener.
        VpnEventListener listener = stateCallback;
        if (listener != null) {
            listener.vpnStateChanged(state);
        }
        StartListener start = startListener;
        if (start != null) {
            start.vpnStateChanged(state);
        }
    }

    /** Stops the native tunnel. */
    public void notifyStopped() {
        AFHydra.NativeB();
    }

    /** What is wrong with a tunnel config, or null: it must leave a place for the tun descriptor. */
    public String validateConfig(String config) {
        // For example, a config built by HydraCredentialsSource.config contains "fd":"%FD%" and
        // yields null. A null config yields the message with "null" appended.
        return config != null && config.contains("%FD%") ? null : "Tunnel config without %FD%: " + config;
    }

    /** A report of a tunnel this controller stopped is not passed on. */
    @Override
    public synchronized void onHydraState(String code) {
        // Synchronized so that reports from the native side are handled one at a time. A known
        // code is forwarded only while the tunnel runs or a start is waiting.
        VPNState state = stateCodes.stateByCode.get(code);
        if (state != null && (hydraRunning || startListener != null)) {
            setState(state);
        }
    }

    @Override
    public void onHydraTraffic(long bytesRx, long bytesTx) {
        ProgressListener listener = trafficListener;
        if (listener != null) {
            listener.onProgress(bytesRx, bytesTx);
        }
    }

    @Override
    public Task<Void> startWithCallback(Credentials credentials, CancellationToken cancellationToken, Executor executor) {
        // continueWithTask runs StartVpnTask after VpnBuilderTask finishes, whether it succeeded
        // or failed. The returned task completes with StartVpnTask's task.
        return Task.call(new VpnBuilderTask(this, credentials), executor)
                .continueWithTask(new StartVpnTask(this, cancellationToken, credentials), executor);
    }

    @Override
    public Task<Void> startWithCredentials(Credentials credentials, Executor executor) {
        // Only ConfigUpdateTask runs here, with no tun build; makeVoid drops its result.
        return Task.call(new ConfigUpdateTask(this, credentials), executor).makeVoid();
    }

    @Override
    public void stopVpn() {
        // IdleNotifyTask runs synchronously on the caller's thread.
        new IdleNotifyTask(this).call();
    }

    @Override
    public void notifyEvent(int networkId, Bundle values) {
        // The values bundle is not used: only the network id goes to NetworkNotifyTask, which runs
        // on the caller's thread.
        new NetworkNotifyTask(this, networkId).call();
    }

    @Override
    public Task<Void> prepareAsync(Executor executor) {
        // There is nothing to prepare, so this returns an already completed task.
        return Task.forResult(null);
    }

    @Override
    public ConnectionStatus getConnectionStatus() {
        return ConnectionStatus.empty();
    }

    @Override
    public void setServiceCallback(VpnEventSink sink) {
        tunFactory = sink;
    }

    @Override
    public void setStateCallback(VpnEventListener callback) {
        stateCallback = callback;
    }

    @Override
    public void removeStateCallback(VpnEventListener callback) {
        // The listener is cleared only if it is the one currently set, so a stale remove cannot
        // drop a newer listener; removeTrafficListener works the same way.
        if (stateCallback == callback) {
            stateCallback = null;
        }
    }

    @Override
    public void setTrafficListener(ProgressListener listener) {
        trafficListener = listener;
    }

    @Override
    public void removeTrafficListener(ProgressListener listener) {
        if (trafficListener == listener) {
            trafficListener = null;
        }
    }

    @Override
    public void addStatusListener(ConnectionCallback connectionCallback) {
        callbacks.add(connectionCallback);
    }

    @Override
    public void removeStatusListener(ConnectionCallback connectionCallback) {
        callbacks.remove(connectionCallback);
    }

    // The native tunnel sends no messages, keeps no state to restore and retries by itself.
    @Override
    public void addMessageListener(ParcelableCallback<Parcelable> callback) {
    }

    @Override
    public void removeMessageListener(ParcelableCallback<Parcelable> callback) {
    }

    @Override
    public void setAutoReconnect(boolean value) {
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void scheduleRetry(int delaySeconds, Executor executor) {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public int findServerPort(String host) {
        return 0;
    }

    @Override
    public List<ServerLocation> getApps() {
        return Collections.emptyList();
    }
}
