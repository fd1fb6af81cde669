/*
 * ConnectionCallback decorator that forwards each connection event to the wrapped target through
 * the given Executor, so the target's methods run wherever the executor runs them, not on the
 * caller's thread. onError packs its code and message into a ProtocolMessageTask, which calls
 * target.onError when executed.
 */
package app.vpn.bridge;

import app.vpn.callback.ConnectionCallback;

import java.util.concurrent.Executor;

public class ExecutorStatusListener implements ConnectionCallback {
    public final ConnectionCallback target;
    public final Executor executor;

    public ExecutorStatusListener(ConnectionCallback listener, Executor executor) {
        target = listener;
        this.executor = executor;
    }

    @Override
    public void onConnected() {
        executor.execute(target::onConnected);
    }

    @Override
    public void onDisconnected() {
        executor.execute(target::onDisconnected);
    }

    @Override
    public void onConnecting() {
        executor.execute(target::onConnecting);
    }

    @Override
    public void onError(int error, String message) {
        executor.execute(new ProtocolMessageTask(this, error, message));
    }

}
