/*
 * Runs each task synchronously on the calling thread; the config is ignored.
 */
package e.b.c.threading;

public class DirectTaskExecutor implements TaskExecutor {

    public DirectTaskExecutor(ExecutorConfig config) {
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
