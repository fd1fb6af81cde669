package app.vpn.bridge;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;

import app.vpn.callback.CompletionCallback;

import bolts.Continuation;
import bolts.Task;

/**
 * Holds the start parameters until the prior task finishes, then hands them and the task to the
 * service. The continuation result is always null.
 */
public final class ServiceStartHandler implements Continuation {
    public final AFVpnService service;
    public final String username;
    public final String password;
    public final AppPolicy policy;
    public final Bundle extras;

    public ServiceStartHandler(AFVpnService target, String username, String password,
            AppPolicy policy, Bundle extras) {
        service = target;
        this.username = username;
        this.password = password;
        this.policy = policy;
        this.extras = extras;
    }

    @Override
    public final Object then(Task task) {
        service.startVpn(username, password, policy, extras, CompletionCallback.EMPTY);
        return null;
    }
}
