/*
 * Interstitial listener for the Video_downloader screen, used by VideoDownloaderAdRunnable: a
 * dismissed ad opens the platform screen, and a failed load does nothing. Both return false.
 */
package app.gallery;

import app.ads.AdEventListener;
import com.norvovex.proxyfreevpn.videodownloader.Video_downloader;

public class VideoDownloaderAdCallback implements AdEventListener {

    public final Video_downloader videoDownloader;

    public VideoDownloaderAdCallback(Video_downloader activity) {
        this.videoDownloader = activity;
    }

    @Override
    public boolean onAdDismissed() {
        videoDownloader.openPlatformActivity();
        return false;
    }

    @Override
    public boolean onAdLoadFailed() {
        return false;
    }
}
