/*
 * Implements the VPN service API by forwarding each call to one transport, chosen by id and
 * cached. It is selected when a start or a state restore supplies the id and the factory class
 * map, which CredentialsCallback writes into the credentials. When no transport is selected,
 * task-returning calls fail with InvalidTransportException, getters return 0 or empty values, and
 * other calls do nothing. Only the event sink is kept across selections and handed to each
 * transport at start. Listeners added before a transport exists are not remembered.
 */
package app.switchable.credentials;

import android.content.Context;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.exceptions.InvalidTransportException;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.vpn.session.VpnServiceFactory;
import app.vpn.callback.ConnectionCallback;
import app.vpn.callback.ParcelableCallback;
import app.vpn.callback.ProgressListener;
import app.vpn.callback.VpnEventListener;
import app.vpn.sdk.data.model.ServerLocation;
import app.log.TaggedLogger;
import app.vpn.bridge.VpnEventSink;
import app.vpn.bridge.VpnServiceApi;
import app.vpn.sdk.transport.host.TransportHost;
import bolts.CancellationToken;
import bolts.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class SwitchableTransport implements VpnServiceApi {

    public static final TaggedLogger log = new TaggedLogger("SwitchableTransport");
    public final TransportHost host;
    public final Context context;
    public final VpnService vpnService;
    /**
     * Null until the first start or restore, and again whenever the requested transport cannot be
     * created.
     */
    public VpnServiceApi current = null;
    /**
     * Failed creations are cached as null. A later request for that id then tries to create the
     * transport again.
     */
    public Map<String, VpnServiceApi> transportsByName = new HashMap<>();
    /**
     * The event sink, kept here so it can be given to whichever transport a later start selects.
     */
    public VpnEventSink callbacks;

    public SwitchableTransport(TransportHost host, Context context, VpnService vpnService) {
        this.host = host;
        this.context = context;
        this.vpnService = vpnService;
    }

    @Override
    public void setStateCallback(VpnEventListener callback) {
        if (current != null) {
            current.setStateCallback(callback);
        }
    }

    @Override
    public Task<Void> prepareAsync(Executor executor) {
        if (current == null) {
            return Task.forError(new InvalidTransportException());
        }
        return current.prepareAsync(executor);
    }

    @Override
    public void setServiceCallback(VpnEventSink eventSink) {
        callbacks = eventSink;
    }

    @Override
    public void addStatusListener(ConnectionCallback connectionCallback) {
        if (current != null) {
            current.addStatusListener(connectionCallback);
        }
    }

    @Override
    public void addMessageListener(ParcelableCallback<Parcelable> callback) {
        if (current != null) {
            current.addMessageListener(callback);
        }
    }

    @Override
    public void removeMessageListener(ParcelableCallback<Parcelable> callback) {
        if (current != null) {
            current.removeMessageListener(callback);
        }
    }

    @Override
    public Task<Void> startWithCredentials(Credentials credentials, Executor callbackExecutor) {
        if (current == null) {
            return Task.forError(new InvalidTransportException());
        }
        return current.startWithCredentials(credentials, callbackExecutor);
    }

    @Override
    public void removeStateCallback(VpnEventListener callback) {
        if (current != null) {
            current.removeStateCallback(callback);
        }
    }

    @Override
    public void stopVpn() {
        if (current != null) {
            current.stopVpn();
        }
    }

    @Override
    public void removeStatusListener(ConnectionCallback connectionCallback) {
        if (current != null) {
            current.removeStatusListener(connectionCallback);
        }
    }

    @Override
    public int findServerPort(String host) {
        // 0 means no transport is selected.
        int port = 0;
        if (current != null) {
            port = current.findServerPort(host);
        }
        return port;
    }

    @Override
    public void scheduleRetry(int attempt, Executor callbackExecutor) {
        if (current != null) {
            current.scheduleRetry(attempt, callbackExecutor);
        }
    }

    @Override
    public List<ServerLocation> getApps() {
        List<ServerLocation> list = Collections.emptyList();
        if (current != null) {
            list = current.getApps();
        }
        return list;
    }

    @Override
    public int getVersion() {
        int version = 0;
        if (current != null) {
            version = current.getVersion();
        }
        return version;
    }

    @Override
    public ConnectionStatus getConnectionStatus() {
        // An empty status means no transport is selected.
        ConnectionStatus status = ConnectionStatus.empty();
        if (current != null) {
            status = current.getConnectionStatus();
        }
        return status;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Restore takes the transport id from the session config, while a start reads the
        // "extra:transportid" key. Without the factory map, nothing is selected or restored.
        SessionConfig config = SwitchableCredentialsSource.sessionConfigFrom(bundle);
        String transportId = config.getTransport();
        Map<String, String> transports = new Gson().fromJson(
                bundle.getString("key:transport:factories"),
                new TypeToken<Map<String, String>>() {
                }.getType()
        );
        if (transports != null) {
            ensureTransport(transportId, transports);
            if (current != null) {
                current.restoreState(bundle);
            }
        }
    }

    @Override
    public void notifyEvent(int statsDesiredState, Bundle bundle) {
        if (current != null) {
            current.notifyEvent(statsDesiredState, bundle);
        }
    }

    @Override
    public void setTrafficListener(ProgressListener progressListener) {
        if (current != null) {
            current.setTrafficListener(progressListener);
        }
    }

    @Override
    public Task<Void> startWithCallback(Credentials credentials, CancellationToken token, Executor callbackExecutor) {
        SwitchableCredentialsSource.sessionConfigFrom(credentials.customParams);
        // Both keys are written by CredentialsCallback.onSuccess. Credentials that did not pass
        // through it have no factory map and fail just below.
        String transportId = credentials.customParams.getString("extra:transportid");
        Map<String, String> transports = new Gson().fromJson(
                credentials.customParams.getString("key:transport:factories"),
                new TypeToken<Map<String, String>>() {
                }.getType()
        );
        if (transports == null) {
            return Task.forError(new InvalidTransportException());
        }
        ensureTransport(transportId, transports);
        if (current != null) {
            // The sink is handed over before the start so that the newly selected transport
            // reports its events to the service.
            current.setServiceCallback(callbacks);
        }
        if (current == null) {
            return Task.forError(new InvalidTransportException());
        }
        return current.startWithCallback(credentials, token, callbackExecutor);
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        if (current != null) {
            current.setAutoReconnect(autoReconnect);
        }
    }

    @Override
    public void removeTrafficListener(ProgressListener progressListener) {
        if (current != null) {
            current.removeTrafficListener(progressListener);
        }
    }

    // Selects the cached transport for the key or creates it through the factory class named in the map.
    public final void ensureTransport(String identifier, Map<String, String> transports) {
        // An empty key falls back to the first key the map iterates, as in
        // SwitchableCredentialsSource.
        if (TextUtils.isEmpty(identifier) && transports.size() > 0) {
            identifier = transports.keySet().iterator().next();
        }

        current = transportsByName.get(identifier);
        if (current == null) {
            // An id missing from the map gives a null class name. Class.forName then throws, and
            // the transport stays null.
            String namespace = transports.get(identifier);
            try {
                // The factory class needs a public no-argument constructor and must implement
                // VpnServiceFactory. A wrong type fails the cast, which the catch also absorbs.
                current = ((VpnServiceFactory) Class.forName(namespace)
                        .getConstructor()
                        .newInstance())
                        .create(host, context, vpnService);
            } catch (Throwable e) {
                log.debugThrowable(e);
                current = null;
            }
            // Each successful creation is cached, so later starts with the same id reuse that
            // transport.
            transportsByName.put(identifier, current);
        }
    }
}
