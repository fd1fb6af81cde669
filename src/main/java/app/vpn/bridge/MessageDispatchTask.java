package app.vpn.bridge;

/**
 * Delivers one captured message string to the owner's delegate when run.
 */
public final class MessageDispatchTask implements Runnable {
    public final ExecutorStringListener owner;
    public final String token;

    public MessageDispatchTask(ExecutorStringListener owner, String contents) {
        this.owner = owner;
        this.token = contents;
    }

    @Override
    public final void run() {
        owner.delegate.onMessage(this.token);
    }
}
