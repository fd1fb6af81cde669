/*
 * Decides on which thread, and when, a submitted Runnable runs.
 */
package e.b.c.threading;

public interface TaskExecutor {

    void execute(Runnable runnable);
}
