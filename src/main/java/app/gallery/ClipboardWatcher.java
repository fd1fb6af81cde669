/*
 * Passes each change of the primary clipboard to the Video_downloader screen. It reads the first
 * clip item's text through that screen's clipboard field and hands it to showCopiedNotification.
 */
package app.gallery;

import android.content.ClipboardManager;

import com.norvovex.proxyfreevpn.videodownloader.Video_downloader;

import java.util.Objects;

public class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {

    public final Video_downloader videoDownloader;

    public ClipboardWatcher(Video_downloader activity) {
        this.videoDownloader = activity;
    }

    @Override
    public void onPrimaryClipChanged() {
        try {
            // A missing clip, an empty clip or an item without text throws here (requireNonNull
            // turns null text into an NPE). The catch below logs it, and no notification is shown.
            String text = Objects.requireNonNull(videoDownloader.clipboard.getPrimaryClip().getItemAt(0).getText()).toString();
            videoDownloader.showCopiedNotification(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
