/*
 * Holds one static shared list of File objects, plus a share helper that wraps a saved file in a
 * FileProvider content Uri for the system chooser.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved status files CreationActivity lists and Download_Show_Activity shows, and the share of
 * a saved video.
 */
public class FileShareUtils {

    /**
     * Static and mutable, so every screen that reads or fills it sees the same list for the life
     * of the process.
     */
    public static List<File> files = new ArrayList<>();

    /** Sends the saved file at path with ACTION_SEND through the app's "<package>.provider". */
    public static void share(Context context, String title, String path) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content Uri it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
