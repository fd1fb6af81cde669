/*
 * Runnable that hands a stored ApiException to the callback of a DeviceInfoTask when run, so an
 * executor decides the thread.
 */
package e.b.c.session;

import com.anchorfree.hydrasdk.exceptions.ApiException;

public class ErrorNotifyTask implements Runnable {

    public final DeviceInfoTask task;
    public final ApiException error;

    public ErrorNotifyTask(DeviceInfoTask task, ApiException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.callback.onError(error);
    }
}
