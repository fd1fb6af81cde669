/*
 * On each CONNECTED VPN event, checks the remote file list of every carrier in the carrier map. It
 * downloads the BPL and CNL rule files when the advertised hash differs from the cached one or the
 * cached file is missing. Downloads finish asynchronously on OkHttp callback threads. When the BPL
 * file has been saved, carrierListener reads the last saved session parameters and refreshes that
 * carrier's session. All cached hashes, paths and errors live in PreferenceStore under the keys
 * built by FileDownloader.
 */
package e.b.c.cnl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.vpn.callback.CompletionCallback;
import app.vpn.callback.VpnEventListener;
import app.vpn.sdk.carrier.CarrierInstance;
import app.switchable.credentials.SwitchableCredentialsSource;
import app.crypto.PreferenceStore;
import app.log.TaggedLogger;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class RemoteFileListener implements VpnEventListener {
    public static final TaggedLogger LOG = new TaggedLogger("RemoteFileListener");
    public final Context context;
    public PreferenceStore cache;
    public final FileDownloader.CarrierListener carrierListener;

    public RemoteFileListener(Context context) {
        // The application context is kept because this listener outlives any single event.
        this.context = context.getApplicationContext();
        TaggedLogger.sLogger.debug(LOG.tag, "create");
        cache = PreferenceStore.of(context);
        // Called from DownloadCallback on the network thread, after saveFile, with the
        // downloader's carrier name.
        carrierListener = new FileDownloader.CarrierListener() {
            @Override
            public void onCarrier(final String packageName) {
                try {
                    // With no saved start parameters the string is empty, Gson returns null, and
                    // only the null case is logged.
                    SessionConfig sessionConfig = SwitchableCredentialsSource.createGson()
                            .fromJson(cache.getString("pref:sdk:last-start-params", ""), SessionConfig.class);
                    if (null != sessionConfig) {
                        LOG.warningFormatted("willUpdateConfig got session params %s", sessionConfig.toString());
                        CarrierInstance vpn = HydraSdk.forCarrier(packageName);
                        LOG.warningFormatted("willUpdateConfig got vpn %s my carrier %s", vpn.getName(), packageName);
                        vpn.getSdk().refreshSession(sessionConfig, new CompletionCallback() {
                            @Override
                            public void onError(HydraException e) {
                                TaggedLogger.sLogger.debug(LOG.tag, "updateConfig error ");
                                LOG.debugThrowable(e);
                            }

                            @Override
                            public void onComplete() {
                                Log.d("RemoteFileListener", "updateConfig complete");
                            }
                        });
                        // Returning skips the null-config log below.
                        return;
                    }
                    TaggedLogger.sLogger.debug(LOG.tag, "sessionConfig == null");
                } catch (Throwable throwable) {
                    LOG.debugThrowable(throwable);
                }
            }
        };
    }

    @Override // app.vpn.callback.VpnEventListener
    public void vpnStateChanged(VPNState state) {
        // Every other state is ignored; downloads only start on connect.
        if (state == VPNState.CONNECTED) {
            TaggedLogger.sLogger.debug(LOG.tag, "Got connected");
            Map<String, CarrierInstance> map = CnlSwitchHandler.loadCarrierMap(context);
            for (String packageName : map.keySet()) {
                CarrierInstance carrierInstance = map.get(packageName);
                String baseUrl = carrierInstance.getConfig().getBaseUrl();
                // A new provider is built per carrier on each connect. getFiles may return null,
                // which downloadFile handles by not downloading.
                RemoteConfigProvider remoteConfigProvider = new RemoteConfigProvider(context, baseUrl, packageName);
                RemoteConfigProvider.FilesObject filesObject = remoteConfigProvider.getFiles();
                ArrayList<FileDownloader> files = new ArrayList<>();
                // Only the BPL downloader gets the listener, so only a new BPL file triggers a
                // session refresh.
                files.add(new BplRulesConfig(cache, packageName, carrierListener));
                files.add(new CnlRulesConfig(cache, packageName, null));
                Iterator<FileDownloader> fileDownloaderIterator = files.iterator();
                while (fileDownloaderIterator.hasNext()) {
                    FileDownloader fileDownloader = fileDownloaderIterator.next();
                    downloadFile(packageName, filesObject, fileDownloader);
                }
            }
        }
    }

    private void downloadFile(String packageName, RemoteConfigProvider.FilesObject filesObject, FileDownloader fileDownloader) {
        // A fresh PreferenceStore replaces the one the downloader was constructed with.
        PreferenceStore cache = PreferenceStore.of(context);
        fileDownloader.carrier = packageName;
        fileDownloader.cache = cache;
        String fileHash = fileDownloader.getFileHash(filesObject);
        FileDownloader.LOG.warningFormatted("check if shouldUpdateBpl with filesObject: %s", filesObject);
        // Stays false when there is no file list or the advertised hash is empty, so nothing is
        // fetched in those cases.
        boolean changed = false;
        if (filesObject != null) {
            FileDownloader.LOG.warningFormatted("check if shouldUpdateBpl with bpl %s", fileDownloader.getFileHash(filesObject));
            if (!TextUtils.isEmpty(fileDownloader.getFileHash(filesObject))) {
                String cachedHash = fileDownloader.cache.getString(fileDownloader.getHashKey(), "");
                String cachedPath = fileDownloader.getCachedPath();
                FileDownloader.LOG.warningFormatted("hash: %s path: %s exists: %s", cachedHash, cachedPath, new File(cachedPath).exists());
                // Example: advertised "h1" with cached "h1" and an existing file means no
                // download. If that file was deleted, or the cached hash is "h0", the file is
                // fetched again.
                changed = !fileHash.equals(cachedHash)
                        || TextUtils.isEmpty(cachedPath)
                        || !new File(cachedPath).exists();
            }
        }
        if (changed) {
            // The base URL comes from a system property with a fallback. The carrier, type and
            // hash form the path, so each hash has its own URL.
            String uri = System.getProperty("stub.internal.storage.example", "http://internal.storage.example") + String.format("/storage/project/%s/files/%s/%s", fileDownloader.carrier, fileDownloader.getFileType(), fileDownloader.getFileHash(filesObject));
            FileDownloader.LOG.warningFormatted("Perform request call to %s", uri);
            // Attempt 0 starts the retry count kept by RetryingCallback.
            fileDownloader.download(uri, 0, new DownloadCallback(fileDownloader, filesObject));
        }
    }

    @Override // app.vpn.callback.VpnEventListener
    public void vpnError(HydraException e) {
    }
}
