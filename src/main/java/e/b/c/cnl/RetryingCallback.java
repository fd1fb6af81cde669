/*
 * Wraps the final callback given to FileDownloader.download. Responses pass straight through,
 * while network failures are retried on the downloader's scheduler. Each retry goes through a new
 * RetryingCallback with a higher attempt.
 */
package e.b.c.cnl;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RetryingCallback implements Callback {
    public final FileDownloader downloader;
    public final int attempt;
    public final String url;
    public final Callback callback;

    public RetryingCallback(FileDownloader downloader, int attempt, String url, Callback callback) {
        this.downloader = downloader;
        this.attempt = attempt;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        callback.onResponse(call, response);
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // Attempt 0 retries immediately, 1 after 2 s and 2 after 4 s; a failure at attempt 3 is
        // final, so at most four requests are made. HTTP error statuses arrive through onResponse
        // and are never retried here.
        if (attempt < 3) {
            downloader.executor.schedule(new RetryTask(this), attempt * 2, TimeUnit.SECONDS);
            return;
        }
        callback.onFailure(call, exception);
    }
}
