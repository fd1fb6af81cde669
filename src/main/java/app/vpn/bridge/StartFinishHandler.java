/*
 * Bolts continuation that hands a finished start task back to AFVpnService.finishStart, together
 * with the listener, reason and extras captured when the start began.
 */
package app.vpn.bridge;

import android.os.Bundle;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;

import bolts.Continuation;
import bolts.Task;
import app.vpn.callback.CompletionCallback;

/**
 * Forwards the captured listener, reason and extras with the finished task, then passes the same
 * task on so the chain continues.
 */
public final class StartFinishHandler implements Continuation {
    public final AFVpnService self;
    public final CompletionCallback listener;
    public final String reason;
    public final Bundle extras;

    public StartFinishHandler(AFVpnService target, CompletionCallback listener, String reason,
            Bundle options) {
        self = target;
        this.listener = listener;
        this.reason = reason;
        extras = options;
    }

    /**
     * Runs on whatever executor the continuation was attached with; reading a fault or
     * cancellation from the task is left to finishStart.
     */
    @Override
    public final Object then(Task task) {
        self.finishStart(listener, reason, extras, task);
        return task;
    }
}
