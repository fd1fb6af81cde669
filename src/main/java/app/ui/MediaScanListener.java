/*
 * Gives MediaScannerConnection a completion listener for Download_Show_Activity's image scans; the
 * path and Uri the scanner reports are ignored.
 */
package app.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan callback for an image Download_Show_Activity shares; the share itself is sent by the
 * activity, so nothing is left to do when the scan ends.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final PrefsHelper helper;

    public MediaScanListener(PrefsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
