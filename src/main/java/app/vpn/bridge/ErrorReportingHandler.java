/*
 * Bolts continuation that passes a task through but reports failures over a RemoteCallback. A
 * faulted task's error is cast to HydraException, wrapped in an ExceptionContainer and sent with
 * onFailure. The original error is then rethrown, so the continuation's own task faults with the
 * same error.
 */
package app.vpn.bridge;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.ExceptionContainer;

import bolts.Continuation;
import bolts.Task;

public final class ErrorReportingHandler implements Continuation {
    public final RemoteCallback callback;

    public ErrorReportingHandler(RemoteCallback wrapper) {
        callback = wrapper;
    }

    private Object call(Task task) throws Throwable {
        if (task.isFaulted()) {
            ExceptionContainer failure = new ExceptionContainer(
                    HydraException.cast(task.getError()));

            callback.onFailure(failure);

            throw task.getError();
        }
        // On success or cancellation the result is the previous Task object itself, not its value.
        return task;
    }

    @Override
    public final Object then(Task task) {
        try {
            return call(task);
        } catch (Throwable localException) {
            // sneakyThrow never returns, so this throw only gives the compiler a value; the
            // original Throwable is what propagates.
            throw sneakyThrow(localException);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
