/*
 * Empty settings object that both executors here take and ignore.
 */
package e.b.c.threading;

public class ExecutorConfig {
}
