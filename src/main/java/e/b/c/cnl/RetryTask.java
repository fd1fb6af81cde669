/*
 * Runnable scheduled by RetryingCallback. It reissues the same download with the attempt
 * incremented and keeps the original final callback.
 */
package e.b.c.cnl;

public class RetryTask implements Runnable {
    public final RetryingCallback retryingCallback;

    public RetryTask(RetryingCallback callback) {
        retryingCallback = callback;
    }

    @Override
    public void run() {
        retryingCallback.downloader.download(retryingCallback.url, retryingCallback.attempt + 1, retryingCallback.callback);
    }
}
