/*
 * Runnable that hands a captured string to an ExecutorStringListener's delegate through onMessage,
 * on whatever thread runs it.
 */
package app.vpn.bridge;

public final class MessageDispatchTask implements Runnable {
    public final ExecutorStringListener owner;
    public final String message;

    public MessageDispatchTask(ExecutorStringListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.delegate.onMessage(this.message);
    }
}
