package app.vpn.bridge;

import app.vpn.task.ApiRequest2;
import app.vpn.task.Task;

/**
 * Continuation that ignores the finished task and yields the task it was created with.
 */
public final class StateForwarder implements ApiRequest2 {

    /**
     * Returned by apply whatever the finished task did, even when that task faulted or was
     * cancelled.
     */
    public final Task source;

    public StateForwarder(Task source) {
        this.source = source;
    }

    @Override
    public Object apply(Task task) {
        return source;
    }
}
