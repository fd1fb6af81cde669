package e.b.c.cnl;

import i.h0;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RetryingCallback implements i.f_2 {
    public final FileDownloader downloader;
    public final int attempt;
    public final String url;
    public final i.f_2 callback;

    public RetryingCallback(FileDownloader downloader, int attempt, String url, i.f_2 callback) {
        this.downloader = downloader;
        this.attempt = attempt;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void a(i.e_2 call, h0 response) {
        callback.a(call, response);
    }

    @Override
    public void b(i.e_2 call, IOException exception) {
        if (attempt < 3) {
            downloader.executor.schedule(new RetryTask(this), attempt * 2, TimeUnit.SECONDS);
            return;
        }
        callback.b(call, exception);
    }
}
