/*
 * Declares the calls a client makes on the VPN service: registering message, data, state and
 * traffic listeners, starting and stopping, reading status, protecting sockets and setting
 * reconnect options. Stub adds no transaction handling of its own, so these calls only work when
 * the client holds the service object itself.
 */
package app.vpn.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.anchorfree.hydrasdk.reconnect.ReconnectSettings;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.TrafficStats;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

/**
 * The VPN service's binder interface (descriptor "com.anchorfree.hydrasdk.vpnservice.IVpnControlService").
 * The service runs in the app's own process, so a bound client gets the service's own binder
 * object (asInterface finds it as the local interface) and calls it directly.
 */
public interface RemoteVpnService extends IInterface {
    void registerMessageListener(RemoteListener callback);

    void registerDataCallback(DataCallback callback);

    void unregisterTrafficListenerAsync(TrafficListener callback);

    void unregisterMessageListener(RemoteListener callback);

    void unregisterStateListenerAsync(VpnStateListener callback);

    Credentials getCredentials();

    /**
     * The outcome arrives later through the callback; ConnectRequest turns that callback into a
     * Bolts task.
     */
    void startVpn(String location, String reason, AppPolicy appPolicy, Bundle bundle, RemoteCallback callback);

    void unregisterDataCallback(DataCallback callback);

    TrafficStats getTrafficStats();

    void registerTrafficListenerAsync(TrafficListener callback);

    ConnectionStatus getConnectionStatus();

    void stopVpn(String reason, VpnCallback callback);

    boolean protectSocket(int fd);

    void startAlwaysOn();

    VPNState getState();

    /**
     * LocationRequest uses this with the method name "requestLocation" and the location as the
     * tag.
     */
    void sendCommandAsync(String methodName, String tag, Bundle extras, RemoteCallback callback);

    void setReconnectSettings(ReconnectSettings settings, String title, String text, String channel);

    void registerStateListenerAsync(VpnStateListener callback);

    abstract class Stub extends Binder implements RemoteVpnService {
        public static final String DESCRIPTOR = "com.anchorfree.hydrasdk.vpnservice.IVpnControlService";

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
            // asInterface return it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder and the Stub object itself for a binder made in this
         * process. Any other binder throws IllegalStateException, and no proxy is ever built.
         */
        public static RemoteVpnService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also rejects an interface attached under the same descriptor by
            // a class that does not implement RemoteVpnService.
            if (local instanceof RemoteVpnService) {
                return (RemoteVpnService) local;
            }
            throw new IllegalStateException("The VPN service must run in the app's process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
