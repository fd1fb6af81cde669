/*
 * Serves a remote VPN client by forwarding binder calls to one AFVpnService. Calls that register
 * or drop listeners, start or stop the VPN, send commands or drive reconnect and transport are
 * wrapped in Runnables and handed to the executor, so the binder call returns before the service
 * acts. Getters, protectSocket, setReconnectSettings and showNotification reach the service
 * directly on the calling thread. onTransact adds one extra transaction code that revokes the VPN.
 */
package app.vpn.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.reconnect.NotificationData;
import com.anchorfree.hydrasdk.reconnect.ReconnectSettings;
import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.ExceptionContainer;
import com.anchorfree.hydrasdk.vpnservice.TrafficStats;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import app.vpn.callback.CompletionCallback;

import java.util.concurrent.Executor;

public class VpnServiceBinder extends RemoteVpnService.Stub {

    public final AFVpnService vpnService;
    /**
     * Runs all queued work; its threading decides when registrations and start or stop requests
     * actually reach the service relative to the binder call that asked for them.
     */
    public final Executor executor;

    public VpnServiceBinder(AFVpnService vpnService, Executor executor) {
        this.vpnService = vpnService;
        this.executor = executor;
    }

    @Override
    public void registerMessageListener(RemoteListener callback) {
        // RegisterStateListenerTask, despite its name, adds the callback to the service's
        // messageListeners when the executor runs it.
        executor.execute(new RegisterStateListenerTask(this, callback));
    }

    @Override
    public void registerDataCallback(DataCallback callback) {
        // RegisterServiceListenerTask adds the callback to the service's dataCallbacks list.
        executor.execute(new RegisterServiceListenerTask(this, callback));
    }

    @Override
    public void unregisterTrafficListenerAsync(TrafficListener clientCallback) {
        executor.execute(new TrafficListenerRemover(this, clientCallback));
    }

    /**
     * Only called from the lambda in registerTrafficListenerAsync, so it always runs on the
     * executor.
     */
    private void registerTrafficListener(TrafficListener clientCallback) {
        vpnService.addTrafficListener(clientCallback);
    }

    @Override
    public void unregisterMessageListener(RemoteListener clientCallback) {
        executor.execute(new UnregisterStateListenerTask(this, clientCallback));
    }

    @Override
    public void unregisterStateListenerAsync(VpnStateListener clientCallback) {
        // UnregisterServiceListenerTask removes the listener from the service's stateListeners.
        executor.execute(new UnregisterServiceListenerTask(this, clientCallback));
    }

    /**
     * Only reached from registerStateListenerAsync's lambda, so it runs on the executor.
     */
    private void registerStateListener(VpnStateListener clientCallback) {
        vpnService.addStateListener(clientCallback);
    }

    @Override
    public Credentials getCredentials() {
        return vpnService.getCredentials();
    }

    @Override
    public void startVpn(String location, String reason, AppPolicy appPolicy, Bundle bundle, RemoteCallback remoteCallback) {
        // The remote callback is wrapped so the service only deals with a CompletionCallback.
        executor.execute(() -> {
            // Runs on the executor; the anonymous CompletionCallback adapts service results,
            // wrapping a HydraException in an ExceptionContainer before passing it to
            // remoteCallback.onFailure.
            startVpnWithCallback(location, reason, appPolicy, bundle, new CompletionCallback() {
                @Override
                public void onComplete() {
                    remoteCallback.onComplete();
                }

                @Override
                public void onError(HydraException e) {
                    remoteCallback.onFailure(new ExceptionContainer(e));
                }
            });
        });
    }

    private void startVpnWithCallback(String location, String reason, AppPolicy appPolicy, Bundle bundle, CompletionCallback callback) {
        vpnService.startVpn(location, reason, appPolicy, bundle, callback);
    }

    @Override
    public void unregisterDataCallback(DataCallback callback) {
        executor.execute(new DataCallbackRemover(this, callback));
    }

    @Override
    public TrafficStats getTrafficStats() {
        // Reads the service's trafficStats field directly on the binder thread; nothing queued
        // beforehand is waited for.
        return vpnService.trafficStats;
    }

    @Override
    public void registerTrafficListenerAsync(TrafficListener clientCallback) {
        executor.execute(() -> registerTrafficListener(clientCallback));
    }

    public void cancelReconnect() {
        executor.execute(new CancelReconnectTask(vpnService));
    }

    @Override
    public ConnectionStatus getConnectionStatus() {
        return vpnService.getConnectionStatus();
    }

    @Override
    public void stopVpn(String reason, VpnCallback callback) {
        CompletionCallback completionCallback;
        // A null callback becomes CompletionCallback.EMPTY so stopVpnWithCallback always gets a
        // non-null callback.
        if (callback != null) {
            completionCallback = new CompletionCallback() {
                @Override
                public void onComplete() {
                    try {
                        callback.onSuccess();
                    } catch (RemoteException e) {
                        // A RemoteException from the client is rethrown unchecked, so it surfaces
                        // on whatever thread completes the stop instead of being swallowed.
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onError(HydraException e) {
                    try {
                        callback.onError(new ExceptionContainer(e));
                    } catch (RemoteException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            };
        } else {
            completionCallback = CompletionCallback.EMPTY;
        }
        executor.execute(() -> {
            stopVpnWithCallback(reason, completionCallback);
        });
    }

    private void stopVpnWithCallback(String reason, CompletionCallback completionCallback) {
        // The reason string also yields the VPNException passed to the service, via
        // VPNException.fromReason.
        vpnService.stopVpn(reason, completionCallback, VPNException.fromReason(reason));
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The last transaction code is reserved for revoking the VPN.
        if (code == IBinder.LAST_CALL_TRANSACTION) {
            // Returning true without calling super keeps the stub's own dispatch from ever seeing
            // this code.
            vpnService.onRevoke();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }


    @Override
    public boolean protectSocket(int fd) {
        // Answered synchronously because the caller needs the boolean result for this file
        // descriptor.
        return vpnService.protect(fd);
    }

    @Override
    public void startAlwaysOn() {
        executor.execute(new AlwaysOnStarter(vpnService));
    }

    @Override
    public VPNState getState() {
        return vpnService.vpnState;
    }

    @Override
    public void sendCommandAsync(String methodName, String tag, Bundle extras, RemoteCallback remoteCallback) {
        executor.execute(() -> {
            sendCommand(methodName, tag, extras, remoteCallback);
        });
    }

    private void sendCommand(String method, String tag, Bundle extras, RemoteCallback remoteCallback) {
        vpnService.sendCommand(method, tag, extras, remoteCallback);
    }

    @Override
    public void setReconnectSettings(ReconnectSettings settings, String title, String text, String channel) {
        // Applied directly, not queued, so it can take effect before start or stop requests that
        // were queued earlier.
        vpnService.setReconnectSettings(settings, title, text, channel);
    }

    @Override
    public void registerStateListenerAsync(VpnStateListener clientCallback) {
        executor.execute(() -> {
            registerStateListener(clientCallback);
        });
    }

    /**
     * Queued behind earlier tasks; with an executor that runs tasks in submission order, the
     * callback follows all work queued before it.
     */
    public void notifyQueueDoneAsync(RemoteCallback callback) {
        executor.execute(() -> {
            notifyQueueDone(callback);
        });
    }

    private void notifyQueueDone(RemoteCallback callback) {
        vpnService.notifyQueueDone(callback);
    }

    public void stopTransport() {
        executor.execute(new StopTransportTask(vpnService));
    }

    public void showNotification(NotificationData notificationData) {
        // Called on the current thread with no executor hop.
        vpnService.showForegroundNotification(notificationData);
    }
}
