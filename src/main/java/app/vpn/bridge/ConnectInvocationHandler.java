package app.vpn.bridge;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.Continuation;
import bolts.Task;
import app.vpn.callback.CompletionCallback;

/**
 * Forwards the captured listener, profile and extras with the finished task, then passes the same
 * task on so the chain continues.
 */
public final class ConnectInvocationHandler implements Continuation {
    public final AFVpnService self;
    public final CompletionCallback listener;
    public final String profile;
    public final Bundle extras;

    public ConnectInvocationHandler(AFVpnService target, CompletionCallback listener, String profile,
            Bundle options) {
        self = target;
        this.listener = listener;
        this.profile = profile;
        extras = options;
    }

    @Override
    public final Object then(Task task) {
        self.finishStart(listener, profile, extras, task);
        return task;
    }
}
