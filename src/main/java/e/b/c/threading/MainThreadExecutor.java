/*
 * Posts each task to a Handler on the main looper. execute returns at once, and tasks run later on
 * the main thread in posting order.
 */
package e.b.c.threading;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor implements TaskExecutor {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor(ExecutorConfig config) {
        // ignore
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
