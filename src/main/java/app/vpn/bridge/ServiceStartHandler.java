/*
 * Bolts continuation that starts the VPN once the previous task ends, using the location, reason,
 * app policy and extras captured at construction. It passes CompletionCallback.EMPTY, so the
 * result of startVpn is not reported back through this handler, and the continuation yields null
 * right after the call.
 */
package app.vpn.bridge;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;

import app.vpn.callback.CompletionCallback;

import bolts.Continuation;
import bolts.Task;

public final class ServiceStartHandler implements Continuation {
    public final AFVpnService service;
    public final String location;
    public final String reason;
    public final AppPolicy policy;
    public final Bundle extras;

    public ServiceStartHandler(AFVpnService target, String location, String reason,
            AppPolicy policy, Bundle extras) {
        service = target;
        this.location = location;
        this.reason = reason;
        this.policy = policy;
        this.extras = extras;
    }

    @Override
    public final Object then(Task task) {
        service.startVpn(location, reason, policy, extras, CompletionCallback.EMPTY);
        return null;
    }
}
