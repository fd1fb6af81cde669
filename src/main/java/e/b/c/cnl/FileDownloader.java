package e.b.c.cnl;

import app.crypto.PreferenceStore;
import app.log.TaggedLogger;

import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;

import i.a0;
import i.c0;
import i.d0;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class FileDownloader {
    public static final TaggedLogger LOG = new TaggedLogger("FileHandler");
    public final a0 client;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final CarrierListener listener;
    public PreferenceStore cache;
    public String carrier;

    public FileDownloader(PreferenceStore aCache, String aCarrier, CarrierListener aListener) {
        cache = aCache;
        carrier = aCarrier;
        listener = aListener;
        a0.a builder = new a0.a();
        builder.f = true;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.b(10, timeUnit);
        builder.c(10, timeUnit);
        client = new a0(builder);
    }

    public void reportError(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter printWriter = new PrintWriter(sw);
        throwable.printStackTrace(printWriter);
        PreferenceStore.Editor editor = cache.new Editor();
        editor.values.put(getErrorKey(), sw.toString());
        editor.commit();
        LOG.debugThrowable(throwable);
    }

    public abstract String getFileHash(RemoteConfigProvider.FilesObject filesObject);

    public abstract String getFileType();

    public String getHashKey() {
        return String.format("pref:remote:file:hash:%s:%s", getFileType(), carrier);
    }

    public String getErrorKey() {
        return String.format("pref:remote:file:error:%s:%s", getFileType(), carrier);
    }

    public String getCachedPath() {
        return cache.getString(getPathKey(), "");
    }

    public String getPathKey() {
        return String.format("pref:remote:file:path:%s:%s", getFileType(), carrier);
    }

    public void download(String url, int attempt, i.f_2 callback) {
        RetryingCallback retryingCallback = new RetryingCallback(this, attempt, url, callback);
        d0.a builder = new d0.a();
        builder.i(url);
        ((c0) client.a(builder.b())).a(retryingCallback);
    }

    public void saveFile(File file, String hash) {
        PreferenceStore.Editor editor = cache.new Editor();
        editor.values.put(getHashKey(), hash);
        editor.values.put(getPathKey(), file.getAbsolutePath());
        editor.putLong(String.format("pref:remote:file:ts:%s:%s", getFileType(), carrier), System.currentTimeMillis());
        // a successful save clears any earlier error
        editor.removals.add(getErrorKey());
        editor.commit();
    }

    public interface CarrierListener {
        void onCarrier(String carrier);
    }
}
