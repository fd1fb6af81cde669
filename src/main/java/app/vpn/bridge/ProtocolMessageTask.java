/*
 * Runnable created by ExecutorStatusListener.onError that replays the captured error code and
 * message on the listener's target when the executor runs it.
 */
package app.vpn.bridge;

public final class ProtocolMessageTask implements Runnable {
    public final ExecutorStatusListener owner;
    public final int code;
    public final String message;

    public ProtocolMessageTask(ExecutorStatusListener owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.target.onError(this.code, this.message);
    }
}
