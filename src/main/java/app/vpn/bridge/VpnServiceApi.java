/*
 * Contract for controlling a VPN service and watching it. It covers starting with credentials,
 * stopping, preparing, scheduling a retry and toggling auto-reconnect, along with registration
 * methods for message, status, traffic and state listeners, each paired with a remove method. The
 * asynchronous start and prepare methods take an Executor and return a Bolts Task<Void>, so
 * callers chain on the result instead of blocking.
 */
package app.vpn.bridge;

import android.os.Bundle;
import android.os.Parcelable;

import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import bolts.CancellationToken;
import bolts.Task;
import app.vpn.callback.ConnectionCallback;
import app.vpn.callback.ParcelableCallback;
import app.vpn.callback.ProgressListener;
import app.vpn.callback.VpnEventListener;
import app.vpn.sdk.data.model.ServerLocation;

import java.util.List;
import java.util.concurrent.Executor;

public interface VpnServiceApi {
    ConnectionStatus getConnectionStatus();

    void addMessageListener(ParcelableCallback<Parcelable> callback);

    void setServiceCallback(VpnEventSink sink);

    void addStatusListener(ConnectionCallback connectionCallback);

    void setTrafficListener(ProgressListener trafficListener);

    void restoreState(Bundle bundle);

    void scheduleRetry(int delaySeconds, Executor executor);

    void setAutoReconnect(boolean value);

    void removeMessageListener(ParcelableCallback<Parcelable> callback);

    void removeStateCallback(VpnEventListener stateCallback);

    Task<Void> startWithCredentials(Credentials credentials, Executor executor);

    void removeTrafficListener(ProgressListener trafficListener);

    int getVersion();

    Task<Void> prepareAsync(Executor executor);

    void removeStatusListener(ConnectionCallback connectionCallback);

    void notifyEvent(int action, Bundle values);

    int findServerPort(String host);

    void setStateCallback(VpnEventListener stateCallback);

    List<ServerLocation> getApps();

    /**
     * Takes the same credentials and executor as startWithCredentials plus a Bolts
     * CancellationToken, so the caller can ask for the returned task to be cancelled.
     */
    Task<Void> startWithCallback(Credentials credentials, CancellationToken cancellationToken, Executor executor);

    void stopVpn();
}
