/*
 * Static helpers shared by the downloader screens. A static initializer sets the folder fields
 * before first use, and prepareFolders creates the folders. downloadFile fetches a URL on its own
 * thread with the shared client, writes it into a folder and reports the result by toast on the
 * main thread. One static progress dialog is managed by the show and hide methods, and share hands
 * a file to other apps through FileProvider.
 */
package app.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Download folders and small helpers of the downloader screens. Instagram saves go to
 * downloadDir, which is the folder the gallery's Instagram tab lists (historyDir); Facebook
 * stories go to galleryDir, the folder of the Fb Story tab.
 */
public class FileUtils {
    public static File downloadDir;
    public static File historyDir;
    public static File galleryDir;
    /**
     * Only one dialog is tracked; showing another first dismisses this one.
     */
    public static ProgressDialog progressDialog;
    /**
     * One client serves every download, so its connection pool and threads are reused.
     */
    public static final OkHttpClient client = new OkHttpClient();
    public final Context context;

    static {
        // Runs when the class loads, so the folder fields are set even before prepareFolders is
        // called.
        init();
    }

    public FileUtils(Context context) {
        this.context = context;
    }

    public static void init() {
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AllInOneDownloader");
        downloadDir = new File(root, "Instagram");
        historyDir = downloadDir;
        galleryDir = new File(root, "Facebook");
    }

    public static void prepareFolders() {
        init();
        // Because historyDir is downloadDir, this creates the download folder and the Facebook
        // folder; mkdirs simply returns false when a folder already exists.
        historyDir.mkdirs();
        galleryDir.mkdirs();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void startDownload(String url, File dir, Context context, String name) {
        downloadFile(url, dir, context, name);
    }

    /**
     * Fetches the URL on a worker thread into dir/name and tells the outcome in a toast.
     */
    public static void downloadFile(final String url, final File dir, final Context context, final String name) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Stays false on a non-success status, a missing body or any exception; a 404 reply,
            // for example, gives "Download failed".
            boolean saved = false;
            File file = new File(dir, name);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // The folder is made only once a good response arrives, so failed requests
                    // create no folder.
                    dir.mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    saved = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After any failure, removes whatever is at the target path, including a partly
                // written file.
                file.delete();
            }
            final String text = saved ? "Saved to " + file.getPath() : "Download failed";
            // Toasts need the main thread, so the message is posted to its looper.
            main.post(() -> showToast(context, text));
        }).start();
    }

    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a repeated hide does nothing.
        progressDialog = null;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // This is null when no app with that package has a launch entry, so the user gets a toast
        // instead of a crash.
        if (intent == null) {
            showToast(context, "App is not installed");
            return;
        }
        context.startActivity(intent);
    }

    public static void shareVideo(Context context, String path) {
        share(context, path, "video/*");
    }

    public static void shareImage(Context context, String path) {
        share(context, path, "image/*");
    }

    public static void share(Context context, String path, String type) {
        // The authority must match a FileProvider declared as the package name plus ".provider",
        // or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
