/*
 * RemoteConsumer that casts each received value to Integer and passes it to the service's
 * notifyNetworkChanged; a non-Integer value throws ClassCastException.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import app.vpn.callback.RemoteConsumer;

public final class IntegerCallbackHandler implements RemoteConsumer {
    public final AFVpnService service;

    public IntegerCallbackHandler(AFVpnService target) {
        service = target;
    }

    @Override
    public final void accept(Object value) {
        service.notifyNetworkChanged((Integer) value);
    }
}
