/*
 * Supplies connect listeners by binding the Hydra SDK service and passing the caller's completion
 * callback through.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.HydraSdk;

import app.vpn.bridge.provider.ConnectListenerProvider;
import app.vpn.callback.CompletionCallback;

public class HydraBridge implements ConnectListenerProvider {

    @Override public void connectListener(CompletionCallback callback) {
        HydraSdk.bindService(callback);
    }
}
