/*
 * Base class for downloading one remote file type per carrier. Subclasses supply the type and the
 * expected hash. This class issues the HTTP request, keeps a single-thread scheduler for retries,
 * and stores the outcome in PreferenceStore. Every key combines the file type and the carrier, so
 * carrier and cache must be set before the key methods are used; RemoteFileListener.downloadFile
 * sets both. download wraps the caller's callback in RetryingCallback, and DownloadCallback then
 * ends in either saveFile or reportError.
 */
package e.b.c.cnl;

import app.crypto.PreferenceStore;
import app.log.TaggedLogger;

import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class FileDownloader {
    public static final TaggedLogger LOG = new TaggedLogger("FileHandler");
    public final OkHttpClient client;
    /**
     * Used only by RetryingCallback to schedule delayed retries, one at a time.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final CarrierListener listener;
    /**
     * Not final: downloadFile replaces cache and carrier before each download.
     */
    public PreferenceStore cache;
    public String carrier;

    public FileDownloader(PreferenceStore aCache, String aCarrier, CarrierListener aListener) {
        cache = aCache;
        carrier = aCarrier;
        listener = aListener;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp may retry a failed connection on its own, before a failure reaches
        // RetryingCallback and its own retry count.
        builder.retryOnConnectionFailure(true);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(10, timeUnit);
        builder.readTimeout(10, timeUnit);
        client = builder.build();
    }

    /**
     * Stores the full stack trace as text under the error key, replacing any earlier one. saveFile
     * removes it again.
     */
    public void reportError(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter printWriter = new PrintWriter(sw);
        throwable.printStackTrace(printWriter);
        PreferenceStore.Editor editor = new PreferenceStore.Editor(cache);
        editor.strings.put(getErrorKey(), sw.toString());
        editor.commit();
        LOG.debugThrowable(throwable);
    }

    public abstract String getFileHash(RemoteConfigProvider.FilesObject filesObject);

    public abstract String getFileType();

    /**
     * For file type T and carrier C this yields "pref:remote:file:hash:T:C"; the path, error and
     * ts keys follow the same pattern.
     */
    public String getHashKey() {
        return String.format("pref:remote:file:hash:%s:%s", getFileType(), carrier);
    }

    public String getErrorKey() {
        return String.format("pref:remote:file:error:%s:%s", getFileType(), carrier);
    }

    public String getCachedPath() {
        // Returns an empty string when nothing has been saved, and downloadFile treats that as a
        // reason to download.
        return cache.getString(getPathKey(), "");
    }

    public String getPathKey() {
        return String.format("pref:remote:file:path:%s:%s", getFileType(), carrier);
    }

    /**
     * Callers start with attempt 0. RetryTask calls this again with attempt + 1 and the same final
     * callback.
     */
    public void download(String url, int attempt, Callback callback) {
        RetryingCallback retryingCallback = new RetryingCallback(this, attempt, url, callback);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        client.newCall(builder.build()).enqueue(retryingCallback);
    }

    public void saveFile(File file, String hash) {
        PreferenceStore.Editor editor = new PreferenceStore.Editor(cache);
        editor.strings.put(getHashKey(), hash);
        editor.strings.put(getPathKey(), file.getAbsolutePath());
        // The timestamp key is built inline rather than through a helper method.
        editor.putLong(String.format("pref:remote:file:ts:%s:%s", getFileType(), carrier), System.currentTimeMillis());
        // a successful save clears any earlier error
        editor.removedKeys.add(getErrorKey());
        editor.commit();
    }

    public interface CarrierListener {
        void onCarrier(String carrier);
    }
}
