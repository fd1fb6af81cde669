package e.b.c.session;

import com.anchorfree.hydrasdk.exceptions.ApiException;

/**
 * Posted to the main thread to pass the error to the start task's callback.
 */
public class ErrorNotifyTask implements Runnable {

    public final SessionStartTask task;
    public final ApiException error;

    public ErrorNotifyTask(SessionStartTask task, ApiException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.callback.onError(error);
    }
}
