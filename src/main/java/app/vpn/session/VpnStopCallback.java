package app.vpn.session;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService$a;

import app.vpn.bridge.provider.ConnectListenerProvider;
import app.vpn.callback.CompletionCallback;

public class VpnStopCallback implements ConnectListenerProvider {
    /**
     * callback must be an AFVpnService$a, or this cast throws ClassCastException.
     */
    @Override public void connectListener(CompletionCallback callback) {
        ((AFVpnService$a)callback).j();
    }
}
