/*
 * onMessage only queues a MessageDispatchTask built from this listener and the message, so the
 * message is handled on the executor.
 */
package app.vpn.bridge;

import app.vpn.sdk.message.MessageListener;

import java.util.concurrent.Executor;

public class ExecutorStringListener implements MessageListener {

    public final MessageListener delegate;
    public final Executor executor;

    public ExecutorStringListener(MessageListener delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onMessage(String message) {
        executor.execute(new MessageDispatchTask(this, message));
    }
}
