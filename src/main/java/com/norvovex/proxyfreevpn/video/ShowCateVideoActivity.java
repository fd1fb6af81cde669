package com.norvovex.proxyfreevpn.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovex.proxyfreevpn.R;

import app.ads.ExitAdDialog;
import app.ads.PrefsStore;
import app.ui.FileShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity for displaying and managing video playback with options for downloading and sharing.
 */
public class ShowCateVideoActivity extends AppCompatActivity {

    public VideoView videoView; // Video player view
    public String videoLink; // URL of the video
    public String fileName; // Name of the file for downloaded video
    public ImageView downloadButton, shareButton; // UI buttons for downloading and sharing
    public PrefsStore preferences; // Shared preferences for storing user settings
    public Context context;

    public ExitAdDialog exitDialog; // Helper class for managing advertisements
    public ProgressDialog progressDialog; // Dialog for showing progress during download

    /**
     * Errors from stopping the VideoView are swallowed so the back-press counting still runs.
     * Unlike the download screen, the path below the limit also ends in super.onBackPressed()
     * after bumping the counter.
     */
    @Override
    public void onBackPressed() {
        try {
            if (videoView != null) {
                videoView.stopPlayback(); // Stop video playback when back button is pressed
            }
        } catch (Exception e) {
        }

        exitDialog = new ExitAdDialog(context);
        preferences.updateClickCount(true);
        if (preferences.isClickBackLimitReached()) {
            if (!preferences.getPackageQurekaId().equalsIgnoreCase("")) {
                exitDialog.showExitAd(this);
            } else {
                super.onBackPressed();
            }
        }else {
            preferences.updateClickBackCount();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cate_video);
        context = this;
        preferences = new PrefsStore(this); // Initialize preferences

        videoView = findViewById(R.id.myvideoview);
        downloadButton = findViewById(R.id.ivDow);
        shareButton = findViewById(R.id.ivShare);

        videoLink = getIntent().getStringExtra("mylink");
        // fileName is fixed once per activity instance from the current time, to the second. Both
        // buttons therefore write the same file for this video.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
        String uniqueFileName = dateFormat.format(new Date());
        fileName = "video" + uniqueFileName + ".mp4";


        // Set listener for download button
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new SaveVideoTask().execute(); // Save video task for downloading
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Set listener for share button
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new ShareVideoTask().execute(); // Save video task for sharing
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Playback restarts from the "mylink" URL on every resume, including after returning from the
     * share chooser.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Initialize video player with video link and start playback
        videoView.setVideoURI(Uri.parse(videoLink));
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * AsyncTask to download video for sharing.
     */
    public class ShareVideoTask extends AsyncTask<String, Void, String> {

        /**
         * The dialog cannot be cancelled, so it covers the screen until onPostExecute dismisses
         * it. Both tasks share the single progressDialog field.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait download in progress...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Streams the response into Downloads/status/<fileName> and returns its absolute path. On
         * IOException it returns the placeholder text instead, which onPostExecute shows as a
         * toast.
         */
        @Override
        public String doInBackground(String... params) {
            String msg = "Somthing went...";
            try {
                URL url = new URL(videoLink);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // File.separator followed by "/status/" gives a doubled slash, which java.io.File
                // collapses into one.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/status/");
                if (!dir.exists())
                    dir.mkdirs();

                File file = new File(dir, fileName);
                if (!file.exists())
                    file.createNewFile();

                try (FileOutputStream fos = new FileOutputStream(file);
                     InputStream is = connection.getInputStream()) {
                    // read returns -1 only at end of stream. With a 1024-byte buffer, a 5 MB video
                    // takes about 5,120 writes.
                    byte[] buffer = new byte[1024];
                    int len1 = 0;

                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                    fos.close();
                    is.close();
                } finally {
                    connection.disconnect();
                }
                msg = file.getAbsolutePath();
            } catch (IOException e) {
            }

            return msg;
        }

        @Override
        public void onPostExecute(String result) {
            // The dialog is dismissed after sharing whatever the result, so a failed download
            // still unblocks the screen.
            if (new File(result).isFile()) {
                FileShareUtils.share(context, context.getString(R.string.app_name), result);
            } else {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * AsyncTask to save video in the local storage.
     */
    public class SaveVideoTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait download in progress...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Performs the same download as ShareVideoTask, but returns a status message for a
         * toast rather than the file path.
         */
        @Override
        public String doInBackground(String... params) {
            String msg = "Somthing went...";
            try {
                URL url = new URL(videoLink);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/status/");
                if (!dir.exists())
                    dir.mkdirs();

                File file = new File(dir, fileName);
                if (!file.exists())
                    file.createNewFile();

                try (FileOutputStream fos = new FileOutputStream(file);
                     InputStream is = connection.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                    fos.close();
                    is.close();
                } finally {
                    connection.disconnect();
                }
                msg = "Download successful...";
            } catch (IOException e) {
            }

            return msg;
        }

        @Override
        public void onPostExecute(String result) {
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }
    }
}
