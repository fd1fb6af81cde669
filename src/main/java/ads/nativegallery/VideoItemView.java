/*
 * A video list row that inflates its item layout and exposes the thumbnail, card, download and
 * share views for the list adapter to fill. Its two AsyncTasks fetch a URL with HTTP GET and save
 * it in a status folder under the public Downloads directory, named by fileName; DownloadTask
 * reports the result in a toast and ShareTask hands the saved file to FileShareUtils.share. Both
 * read the row's context and fileName fields, which the adapter sets while binding, and both use
 * the shared progressDialog field.
 */
package ads.nativegallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.norvovex.proxyfreevpn.R;

import app.ui.FileShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoItemView extends FrameLayout {
    /**
     * Set by VideoListAdapter on each bind; it must be non-null before a task runs, since new
     * File(dir, null) throws.
     */
    public String fileName;
    /**
     * Replaced by the adapter on each bind; the tasks use it for their progress dialog and toast.
     */
    public Context context;
    /**
     * Each task's onPreExecute stores its dialog here and its onPostExecute dismisses whatever the
     * field holds at that point.
     */
    public ProgressDialog progressDialog;
    public ImageView thumbnail;
    public CardView card;
    public ImageView downloadButton;
    public ImageView shareButton;


    public VideoItemView(Context context) {
        super(context);

        inflate(context, R.layout.custom_all_video_item, this);

        thumbnail = findViewById(R.id.imageView_view_adapter);
        ImageView play = findViewById(R.id.imageView_play);
        card = findViewById(R.id.rela);

        downloadButton = findViewById(R.id.imageView_download_imageShow);
        shareButton = findViewById(R.id.iv_share);
    }

    public class DownloadTask extends AsyncTask<String, String, String> {
        public DownloadTask(VideoItemClickListener listener) {
        }

        @Override
        public String doInBackground(String... params) {
            String msg = "Somthing went...";
            try {
                // A malformed URL is an IOException as well, so it also ends with the default
                // message; exceptions of other kinds are not caught.
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // If mkdirs fails, createNewFile below throws IOException and the default message
                // is returned.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/status/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File outputFile = new File(file, fileName);
                // An existing file of the same name is reused and overwritten from its start,
                // since FileOutputStream opens without append.
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     InputStream is = connection.getInputStream()) {
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len1 = is.read(buffer);
                        if (len1 == -1) {
                            fos.close();
                            is.close();
                            // Returning inside the try still runs the finally, so the connection
                            // is disconnected on every path out of this block.
                            return "Download successful...";
                        }
                        fos.write(buffer, 0, len1);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {

            }

            // Reached only when an IOException was caught; onPostExecute then toasts this message.
            return msg;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, which is why the toast and the dialog
            // are handled here.
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait download in progress...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same download as DownloadTask, but it returns the saved file's absolute path for sharing, or
     * the failure message.
     */
    public class ShareTask extends AsyncTask<String, String, String> {
        public ShareTask(VideoItemClickListener listener) {
        }

        @Override
        public String doInBackground(String... params) {
            String msg = "Somthing went...";
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/status/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File outputFile = new File(file, fileName);
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     InputStream is = connection.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len1 = is.read(buffer);
                        if (len1 == -1) {
                            fos.close();
                            is.close();
                            // onPostExecute checks this path with isFile to choose between sharing
                            // and a toast.
                            return outputFile.getAbsolutePath();
                        }
                        fos.write(buffer, 0, len1);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {

            }
            return msg;
        }

        @Override
        public void onPostExecute(String filePath) {
            // A failed download returns its message, not a path: it is shown as DownloadTask does.
            if (new File(filePath).isFile()) {
                // FileShareUtils.share receives the app name string and the saved path.
                FileShareUtils.share(context, context.getString(R.string.app_name), filePath);
            } else {
                Toast.makeText(context, filePath, Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait download in progress...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
