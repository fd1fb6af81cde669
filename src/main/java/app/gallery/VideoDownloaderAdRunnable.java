package app.gallery;

import com.norvovex.proxyfreevpn.videodownloader.Video_downloader;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.InterstitialAdManager;

/**
 * Calls dismissLoading before requesting an interstitial. With no id set, it goes straight to the
 * platform screen. With an id but no ad loaded, getInterstitial reports a dismissal at once, so
 * VideoDownloaderAdCallback opens the platform screen.
 */
public class VideoDownloaderAdRunnable implements Runnable {


    public final Video_downloader videoDownloader;

    public VideoDownloaderAdRunnable(Video_downloader activity) {
        this.videoDownloader = activity;
    }

    @Override
    public void run() {
        videoDownloader.loadingDialog.dismissLoading();
        if (!videoDownloader.prefs.getInterstitialAdId().equalsIgnoreCase("")) {
            InterstitialAd ad = InterstitialAdManager.getInterstitial(new VideoDownloaderAdCallback(videoDownloader));
            if (ad != null) {
                ad.show(videoDownloader);
            }
        } else {
            videoDownloader.openPlatformActivity();
        }
    }
}
