/*
 * ConnectListenerProvider that completes the given callback at once, on the calling thread, and
 * does nothing else.
 */
package app.vpn.session;

import app.vpn.bridge.provider.ConnectListenerProvider;
import app.vpn.callback.CompletionCallback;

public class VpnStopCallback implements ConnectListenerProvider {
    /**
     * Completes the callback handed over.
     */
    @Override public void connectListener(CompletionCallback callback) {
        callback.onComplete();
    }
}
