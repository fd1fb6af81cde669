/*
 * Streams a successful HTTP response body into a temp file, then records it through the downloader
 * and notifies the downloader's carrier listener. Retries happen earlier, in RetryingCallback, so
 * this class only sees final outcomes. Any failure, including a non-2xx status, an I/O error or a
 * save error, goes to downloader.reportError.
 */
package e.b.c.cnl;

import app.log.TaggedLogger;

import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadCallback implements Callback {
    public final FileDownloader downloader;
    public final RemoteConfigProvider.FilesObject filesObject;

    public DownloadCallback(FileDownloader downloader, RemoteConfigProvider.FilesObject filesObject) {
        this.downloader = downloader;
        this.filesObject = filesObject;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Computed before the response is read, so saveFile records the hash the file was
        // requested under.
        final String hash = downloader.getFileHash(filesObject);
        TaggedLogger.sLogger.debug(FileDownloader.LOG.tag, "Request call success");
        // Closing the response on every path releases the connection even when reading or saving
        // throws.
        try (response) {
            if (!response.isSuccessful()) {
                // A non-2xx status is thrown into the catch below, so an error body is reported
                // instead of being saved as the file.
                throw new IOException("HTTP " + response.code());
            }
            InputStream is = response.body().byteStream();
            File tmpFile = File.createTempFile("fireshield", downloader.getFileType());
            try (FileOutputStream outputStream = new FileOutputStream(tmpFile)) {
                byte[] data = new byte[10 * 1024];
                while (true) {
                    int count = is.read(data);
                    // read returns -1 at end of stream; the loop also stops on 0.
                    if (count <= 0) {
                        break;
                    }
                    outputStream.write(data, 0, count);
                }
            }
            long ts = System.currentTimeMillis();
            FileDownloader.LOG.warningFormatted("save data %s: %s path: %s ts: %d", downloader.getFileType(), hash, tmpFile.getAbsolutePath(), ts);
            // Runs after the output stream is closed, so the stored path names a fully written
            // file.
            downloader.saveFile(tmpFile, hash);
            // The listener may be null; RemoteFileListener passes null for the CNL downloader.
            if (downloader.listener != null) {
                downloader.listener.onCarrier(downloader.carrier);
            }
        } catch (Throwable throwable) {
            downloader.reportError(throwable);
        }
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        downloader.reportError(exception);
    }
}
