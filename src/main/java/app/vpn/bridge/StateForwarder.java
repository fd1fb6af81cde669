package app.vpn.bridge;

import bolts.Continuation;
import bolts.Task;

/**
 * Continuation that ignores the finished task and yields the task it was created with.
 */
public final class StateForwarder implements Continuation {

    /**
     * Returned by apply whatever the finished task did, even when that task faulted or was
     * cancelled.
     */
    public final Task source;

    public StateForwarder(Task source) {
        this.source = source;
    }

    @Override
    public Object then(Task task) {
        return source;
    }
}
