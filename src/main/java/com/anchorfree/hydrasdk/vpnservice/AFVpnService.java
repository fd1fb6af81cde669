/*
 * Runs the VPN as an Android VpnService whose work is serialized on one single-thread executor,
 * while a separate scheduler only fires connect timeouts. startVpn chains credential loading, the
 * permission request and the transport start as Bolts tasks that can be canceled through
 * startCancel, and finishStart settles the caller's callback. stopVpn cancels that chain and
 * records in stopError what the canceled start reports, then tears down the transport and the tun
 * descriptor. State, error and traffic changes go to remote listeners through broadcast; the
 * credentials source and the reconnect manager also hear every state change and error.
 */
package com.anchorfree.hydrasdk.vpnservice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.anchorfree.hydrasdk.HydraCredentialsSource;
import com.anchorfree.hydrasdk.KeepAliveService;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.exceptions.WrongStateException;
import com.anchorfree.hydrasdk.reconnect.NotificationData;
import com.anchorfree.hydrasdk.reconnect.ReconnectSettings;
import com.anchorfree.hydrasdk.reconnect.VpnStartArguments;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;
import com.anchorfree.hydrasdk.vpnservice.credentials.CredentialsResponse;
import com.anchorfree.vpnsdk.userprocess.ConnectionAttemptId;

import app.analytics.events.ConnectionReportTask;
import app.analytics.events.ConnectionReporter;
import app.analytics.events.ErrorReportTask;
import app.analytics.events.TrafficReportTask;
import app.log.TaggedLogger;
import app.network.observer.ConnectionObserver;
import app.sdk.vpn.controller.ReconnectController;
import app.switchable.credentials.SwitchableCredentialsSource;
import app.switchable.credentials.SwitchableTransportFactory;
import app.vpn.bridge.CancelTimeoutTask;
import app.vpn.bridge.StartFinishHandler;
import app.vpn.bridge.ConnectingStateHandler;
import app.vpn.bridge.ConnectionCallback;
import app.vpn.bridge.ConnectionTimeoutTask;
import app.vpn.bridge.DataCallback;
import app.vpn.bridge.RemoteCallback;
import app.vpn.bridge.RemoteListener;
import app.vpn.bridge.ResultCallbackHandler;
import app.vpn.bridge.ServiceToggleCallback;
import app.vpn.bridge.StopPermissionRequest;
import app.vpn.bridge.TrafficListener;
import app.vpn.bridge.VpnBuilderWrapper;
import app.vpn.bridge.VpnEventSink;
import app.vpn.bridge.VpnServiceApi;
import app.vpn.bridge.VpnServiceBinder;
import app.vpn.bridge.VpnStateListener;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ProgressListener;
import app.vpn.callback.RemoteConsumer;
import app.vpn.callback.ResultCallback;
import app.vpn.callback.VpnEventListener;
import app.vpn.reconnect.ReconnectManager;
import app.vpn.sdk.transport.host.TransportHost;
import app.vpn.session.ReconnectNotificationHelper;
import app.vpn.state.VpnController;
import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The app's VPN service. Clients bind to it (VpnServiceBinder, calls queued on one executor); a
 * start loads the credentials through the credentials source, asks for the VPN permission when
 * needed and starts the transport chosen for them; states, errors and traffic go to the
 * registered listeners.
 */
public class AFVpnService extends VpnService implements VpnEventSink, VpnEventListener, ProgressListener, TransportHost {
    /** Codes of the errors only the user can clear (the VPN permission). */
    public static final List<Integer> PERMISSION_ERRORS = Collections.unmodifiableList(Arrays.asList(
            VPNException.VPN_PERMISSION_REVOKED, VPNException.VPN_PERMISSION_DENIED_BY_USER));
    /** The transport this service runs: its credentials source and its tunnel, under one id. */
    public static final String TRANSPORT = "hydra-tcp";
    /**
     * Handed to SwitchableCredentialsSource next to the credentials-source map; both maps have one
     * entry, keyed by TRANSPORT.
     */
    public static final Map<String, String> FACTORIES = Collections.singletonMap(TRANSPORT, VpnController.Factory.class.getName());
    /**
     * In milliseconds; used both as the scheduler delay and as an argument of
     * ConnectionTimeoutTask.
     */
    public static final int CONNECT_TIMEOUT = 30000;

    public final TaggedLogger logger = new TaggedLogger("AFVpnService");
    public final RemoteCallbackList<TrafficListener> trafficListeners = new RemoteCallbackList<>();
    public final RemoteCallbackList<VpnStateListener> stateListeners = new RemoteCallbackList<>();
    public final RemoteCallbackList<RemoteListener> messageListeners = new RemoteCallbackList<>();
    public final RemoteCallbackList<DataCallback> dataCallbacks = new RemoteCallbackList<>();
    /**
     * A single thread, so the start steps, revocation and stops queued here run one at a time, in
     * the order they were queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A thread of its own, so a connect timeout can fire while executor is busy with other work.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Volatile so reads made outside the lock see the latest value; vpnStateChanged compares and
     * sets it under the service's monitor.
     */
    public volatile VPNState vpnState = VPNState.IDLE;
    /**
     * Replaced whole and never changed in place, so a reader always sees a matching rx/tx pair.
     */
    public volatile TrafficStats trafficStats = new TrafficStats(0, 0);
    public VpnServiceApi transport;
    public SwitchableCredentialsSource credentialsSource;
    public ReconnectManager reconnectManager;
    /**
     * null unless the service receives it through setReconnectSettings.
     */
    public ReconnectController reconnectController;
    /** The credentials of the running session. */
    public Credentials currentCredentials;
    /** The tun device. */
    public ParcelFileDescriptor tunDescriptor;
    public ReconnectNotificationHelper notificationHelper;
    public ReconnectSettings reconnectSettings;
    public NotificationData reconnectNotification;
    /** Cancels the start in progress. */
    public CancellationTokenSource startCancel;
    /** What a start canceled by a stop reports. */
    public VPNException stopError;
    public VpnServiceBinder binder;
    /** Reports the start, the failure or the end with its traffic of the current connection to the telemetry. */
    public ConnectionReporter reporter;

    @Override
    public void onCreate() {
        super.onCreate();
        credentialsSource = new SwitchableCredentialsSource(this, false,
                Collections.singletonMap(TRANSPORT, HydraCredentialsSource.class.getName()), FACTORIES, null);
        transport = new SwitchableTransportFactory().create(this, this, this);
        transport.setServiceCallback(this);
        reconnectManager = new ReconnectManager(this);
        notificationHelper = new ReconnectNotificationHelper(this, null);
        binder = new VpnServiceBinder(this, executor);
        // A lost network pauses the VPN and a regained one reconnects it (ReconnectManager).
        new ConnectionObserver(this, true, new ServiceToggleCallback(this)).startMonitoring();
    }

    /** The user gave the VPN to another app or took its permission: the VPN stops and does not reconnect. */
    @Override
    public void onRevoke() {
        // Queued on executor so the stop cannot interleave with a start step that is running
        // there.
        executor.execute(() -> {
            // Set before vpnError, which passes the error to reconnectManager.onError, so the
            // manager already sees the stopped flag at that point.
            reconnectManager.setStopped(true);
            VPNException error = HydraException.vpn(VPNException.VPN_PERMISSION_REVOKED, "Permissions revoked");
            vpnError(error);
            // If a start is in progress, the same error becomes stopError, so that start's
            // callback fails with the revocation.
            stopVpn("a_error", CompletionCallback.EMPTY, error);
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with the VpnService action; the app's clients get the service binder.
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    /** Starts the VPN in the location; the callback hears when it is connected or failed. */
    public void startVpn(String location, String reason, final AppPolicy appPolicy, Bundle extra, CompletionCallback callback) {
        logger.debug("Start vpn in " + location + " with reason " + reason);
        VpnStartArguments.Builder arguments = new VpnStartArguments.Builder();
        arguments.location = location;
        arguments.reason = reason;
        arguments.appPolicy = appPolicy;
        arguments.extra = extra;
        // Stored before the chain starts, so sendCommand can repeat this start later with the same
        // reason, policy and extra.
        credentialsSource.storeStartParams(arguments.build());
        reconnectManager.setStopped(false);
        final ConnectionAttemptId attemptId = ConnectionAttemptId.generate();
        // Each start gets its own token source. startCancel points at it so stopVpn can cancel it,
        // and stopError is reset so the reason of an earlier stop is not reported again.
        final CancellationTokenSource cancel = new CancellationTokenSource();
        startCancel = cancel;
        stopError = null;
        // A new reporter for each start. A TrafficReportTask that an earlier stopVpn queued
        // already holds the old reporter, so its report is not mixed into this one.
        reporter = new ConnectionReporter();
        // Every step runs on executor. The three middle steps take the cancel token, so after
        // cancel() they are skipped and the task ends canceled; onSuccessTask also skips them
        // after a failure and passes the error on. The last continueWith has no token, so
        // StartFinishHandler runs whether the chain succeeded, failed or was canceled. The
        // permission step returns task.getResult(), so the Credentials pass through it to connect.
        Task.forResult(null)
                .continueWith(new ConnectingStateHandler(this), executor)
                .continueWithTask(task -> loadCredentials(location, appPolicy, extra, attemptId), executor, cancel.getToken())
                .onSuccessTask(task -> requestPermission().onSuccess(permitted -> task.getResult()), executor, cancel.getToken())
                .onSuccessTask(task -> connect((Credentials) task.getResult(), cancel.getToken()), executor, cancel.getToken())
                .continueWith(new StartFinishHandler(this, callback, reason, extra), executor);
    }

    /**
     * Turns the callback-based credentialsSource.load into a Task. On success it builds
     * Credentials from the response plus the start's app policy and attempt id. The try-setters
     * ignore a second call, so a callback that fires twice does not throw.
     */
    public Task<Credentials> loadCredentials(String location, final AppPolicy appPolicy, Bundle extra, final ConnectionAttemptId attemptId) {
        final TaskCompletionSource<Credentials> result = new TaskCompletionSource<>();
        credentialsSource.load(location, attemptId, extra, new ResultCallback<CredentialsResponse>() {
            @Override
            public void onSuccess(CredentialsResponse response) {
                result.trySetResult(new Credentials(appPolicy, response.vpnParams, response.config, response.country,
                        response.customParams, attemptId));
            }

            @Override
            public void onFailure(HydraException e) {
                result.trySetError(e);
            }
        });
        return result.getTask();
    }

    /** Asks the user for the VPN permission (StartVPNServiceShadowActivity) when the system wants it. */
    public Task<Void> requestPermission() {
        // prepare returns null when this app already holds the VPN permission, so no activity is
        // needed.
        if (VpnService.prepare(this) == null) {
            return Task.forResult(null);
        }
        // stopVpn checks for this state to know that it must also end the pending permission
        // request.
        vpnStateChanged(VPNState.CONNECTING_PERMISSIONS);
        // A fresh source for each request, kept in a static field because the activity completes
        // it.
        StartVPNServiceShadowActivity.permissionResult = new TaskCompletionSource<>();
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
        startActivity(new Intent(this, StartVPNServiceShadowActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return StartVPNServiceShadowActivity.permissionResult.getTask();
    }

    /** Starts the transport; it fails when it is not connected in CONNECT_TIMEOUT ms. */
    public Task<Credentials> connect(Credentials credentials, CancellationToken token) {
        // Set before the transport starts, so getCredentials returns it while connecting;
        // stopTransport clears it.
        currentCredentials = credentials;
        trafficStats = new TrafficStats(0, 0);
        TaskCompletionSource<Credentials> result = new TaskCompletionSource<>();
        // The timeout runs on scheduler, not executor. Its future goes to CancelTimeoutTask, which
        // runs when the token is canceled, and to ConnectionCallback.
        ScheduledFuture<?> timeout = scheduler.schedule(new ConnectionTimeoutTask(result, credentials, CONNECT_TIMEOUT),
                CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        // If the token is already canceled, Bolts runs this action at once.
        token.register(new CancelTimeoutTask(timeout, result));
        transport.startWithCallback(credentials, token, executor).continueWith(new ConnectionCallback(timeout, result, credentials), executor);
        // The start has chosen the transport; its states and traffic come here.
        transport.setStateCallback(this);
        transport.setTrafficListener(this);
        return result.getTask();
    }

    /** The end of a start: a failed one stops what it started (a canceled one was stopped). */
    public void finishStart(CompletionCallback callback, String reason, Bundle extra, Task task) {
        // stopVpn sets stopError before it cancels; a cancel with no recorded error reports the
        // generic canceled error. The method returns here without touching the transport, because
        // the stop already tore it down.
        if (task.isCancelled()) {
            callback.onError(stopError != null ? stopError : HydraException.vpnConnectCanceled());
            return;
        }
        startCancel = null;
        if (task.isFaulted()) {
            HydraException error = HydraException.unWrap(HydraException.cast(task.getError()));
            logger.warning("Start with reason " + reason + " failed: " + error);
            // The transport is stopped before the error and IDLE are broadcast, so listeners that
            // hear IDLE find the tunnel already closed.
            stopTransport();
            vpnError(error);
            vpnStateChanged(VPNState.IDLE);
            Task.call(new ErrorReportTask(reporter, error, null), executor);
            callback.onError(error);
        } else {
            ConnectionStatus status = getConnectionStatus();
            // Reports the transport's status at this moment, and the attempt id that
            // loadCredentials put into the credentials.
            Task.call(new ConnectionReportTask(reporter, null, status.successInfo, status, ((Credentials) task.getResult()).attemptId, extra), executor);
            callback.onComplete();
        }
    }

    /** Stops the VPN; a start in progress fails with the given error. */
    public void stopVpn(String reason, CompletionCallback callback, VPNException error) {
        logger.debug("Stop vpn with reason " + reason);
        // Read once into a local, because startCancel is cleared before cancel() runs.
        CancellationTokenSource start = startCancel;
        if (start != null) {
            startCancel = null;
            // Recorded before cancel, so the canceled chain finds it when it reaches finishStart.
            stopError = error;
            // Cancelling the token does not complete the permission task the chain is waiting on,
            // so while that request is pending StopPermissionRequest is also run.
            if (vpnState == VPNState.CONNECTING_PERMISSIONS) {
                Task.forResult(null).continueWith(new StopPermissionRequest(this));
            }
            start.cancel();
        }
        // Traffic is reported only for a session that got connected. The task is built now, so it
        // keeps this reporter and these counts even if a new start replaces them.
        if (vpnState == VPNState.CONNECTED || vpnState == VPNState.PAUSED) {
            Task.call(new TrafficReportTask(reporter, trafficStats, reason, null), executor);
        }
        // An IDLE service skips the teardown and broadcasts nothing, but the callback still
        // completes, so a second stop only completes its callback.
        if (vpnState != VPNState.IDLE) {
            vpnStateChanged(VPNState.DISCONNECTING);
            stopTransport();
            vpnStateChanged(VPNState.IDLE);
        }
        callback.onComplete();
    }

    public void stopTransport() {
        transport.stopVpn();
        tunDescriptor = notificationHelper.closeDescriptor(tunDescriptor);
        currentCredentials = null;
    }

    /** Lets the apps of the policy (or all but them) through the tunnel. */
    public void applyAppPolicy(AppPolicy appPolicy, VpnService.Builder builder) {
        for (String app : appPolicy.apps) {
            try {
                if (appPolicy.policy == AppPolicy.POLICY_FOR_APPS) {
                    builder.addAllowedApplication(app);
                } else if (appPolicy.policy == AppPolicy.POLICY_EXCEPT_APPS) {
                    builder.addDisallowedApplication(app);
                }
            } catch (PackageManager.NameNotFoundException e) {
                logger.debugThrowable(e);
            }
        }
    }

    /** A tun builder that lets the apps of the credentials' policy through. */
    public VpnBuilderWrapper newTunBuilder(Credentials credentials) {
        // This Builder is VpnService.Builder, the inner class of the service.
        Builder builder = new Builder();
        applyAppPolicy(credentials.appPolicy, builder);
        return new VpnBuilderWrapper(builder);
    }

    /** The end of a task run for the service: its error goes to the listeners. */
    public void reportTaskError(Task task) {
        if (task.isFaulted()) {
            vpnError(HydraException.cast(task.getError()));
        }
    }

    /** The device network the tunnel runs on changed: the transport is told its id. */
    public void notifyNetworkChanged(Integer networkId) {
        transport.notifyEvent(networkId, null);
    }

    /** Establishes the tun device; its descriptor number. */
    public Integer establishTun(VpnBuilderWrapper wrapper) throws VPNException {
        ParcelFileDescriptor descriptor = wrapper.getBuilder().establish();
        // establish returns null when the app is not prepared for VPN, that is, when the
        // permission is gone.
        if (descriptor == null) {
            throw new VPNException(VPNException.VPN_PERMISSION_REVOKED, "VPN permission was revoked");
        }
        // The old descriptor is closed only once the new one exists, so a failed establish leaves
        // the old tunnel open.
        tunDescriptor = notificationHelper.closeDescriptor(tunDescriptor);
        tunDescriptor = descriptor;
        return descriptor.getFd();
    }

    @Override
    public void vpnStateChanged(VPNState state) {
        // The check and the set happen together under the lock, so the same state is broadcast
        // only once; listeners are called outside the lock.
        synchronized (this) {
            if (state == vpnState) {
                return;
            }
            vpnState = state;
        }
        logger.debug("State " + state);
        credentialsSource.vpnStateChanged(state);
        broadcast(stateListeners, listener -> listener.vpnStateChanged(state));
    }

    @Override
    public void vpnError(HydraException e) {
        // The error goes to the reconnect manager first, then to the credentials source, then to
        // the remote listeners, wrapped so it can cross the binder.
        reconnectManager.onError(e);
        credentialsSource.vpnError(e);
        broadcast(stateListeners, listener -> listener.onError(new ExceptionContainer(e)));
    }

    @Override
    public void onProgress(long bytesRx, long bytesTx) {
        // Stored before the broadcast, so a later stopVpn reports the latest counts.
        trafficStats = new TrafficStats(bytesRx, bytesTx);
        broadcast(trafficListeners, listener -> listener.onTraffic(bytesRx, bytesTx));
    }

    /**
     * RemoteCallbackList allows one broadcast at a time, so the list itself serves as the lock.
     * Items are visited from last to first. A RemoteException from one listener, for example one
     * whose process died, is logged so the remaining listeners still get the call, and
     * finishBroadcast then closes the broadcast.
     */
    public <T extends IInterface> void broadcast(RemoteCallbackList<T> listeners, RemoteConsumer<T> call) {
        synchronized (listeners) {
            for (int n = listeners.beginBroadcast(); n-- > 0; ) {
                try {
                    call.accept(listeners.getBroadcastItem(n));
                } catch (RemoteException e) {
                    logger.debugThrowable(e);
                }
            }
            listeners.finishBroadcast();
        }
    }

    public void addTrafficListener(TrafficListener listener) {
        trafficListeners.register(listener);
    }

    public void addStateListener(VpnStateListener listener) {
        stateListeners.register(listener);
    }

    public Credentials getCredentials() {
        return currentCredentials;
    }

    public ConnectionStatus getConnectionStatus() {
        return transport.getConnectionStatus();
    }

    /** The arguments of the last start. */
    public VpnStartArguments loadStartArguments() {
        return credentialsSource.loadStartParams();
    }

    /** Runs a client's command: "requestLocation" starts the VPN again in the location given as the tag. */
    public void sendCommand(String method, String tag, Bundle extras, RemoteCallback callback) {
        VpnStartArguments arguments = loadStartArguments();
        // Only requestLocation is supported, and only after a start has stored its arguments;
        // otherwise the callback fails with WrongStateException.
        if (!"requestLocation".equals(method) || arguments == null) {
            Task.forError(new WrongStateException("Cannot " + method)).continueWith(new ResultCallbackHandler(callback));
            return;
        }
        // Stops with the method name as the reason, then starts again in the location given as tag
        // with the stored reason, policy and extra. A start still in progress fails with the
        // stop's error.
        stopVpn(method, CompletionCallback.EMPTY, VPNException.fromReason(method));
        startVpn(tag, arguments.reason, arguments.appPolicy, arguments.extra, new CompletionCallback() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(HydraException e) {
                callback.onFailure(new ExceptionContainer(e));
            }
        });
    }

    /** Reports when the calls queued before it have run. */
    public void notifyQueueDone(RemoteCallback callback) {
        callback.onComplete();
    }

    public void setReconnectSettings(ReconnectSettings settings, String title, String text, String channel) {
        reconnectSettings = settings;
        // text becomes the notification's message, and the icon is always 0 here.
        reconnectNotification = new NotificationData(channel, title, text, 0);
    }

    public void showForegroundNotification(NotificationData notificationData) {
        startForeground(KeepAliveService.NOTIFICATION_ID, KeepAliveService.notification(this, notificationData));
    }
}
