package e.b.c.cnl;

public class RetryTask implements Runnable {
    public final RetryingCallback outer;

    public RetryTask(RetryingCallback callback) {
        outer = callback;
    }

    @Override
    public void run() {
        outer.downloader.download(outer.url, outer.attempt + 1, outer.callback);
    }
}
