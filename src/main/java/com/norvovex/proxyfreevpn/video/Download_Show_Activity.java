/*
 * Shows one entry of the shared FileShareUtils.files list, chosen by the "position" extra, as a
 * Glide-loaded image with a play button when the name contains ".mp4". onCreate sets up the banner
 * and the play, delete and share handlers, each of which reads files at currentPosition. onResume
 * re-attaches the video path and listeners each time the screen comes back. Delete removes the
 * file from disk and from the shared list, then closes the screen. Back presses go through
 * PrefsStore counters that choose between the exit ad, the default back action and a return to
 * CreationActivity.
 */
package com.norvovex.proxyfreevpn.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.norvovex.proxyfreevpn.R;
import com.bumptech.glide.Glide;

import app.ads.ExitAdDialog;
import app.ads.PrefsStore;
import app.ui.FileShareUtils;
import app.ui.MediaScanListener;
import app.ui.PrefsHelper;
import app.ui.VideoCompletionListener;
import app.ui.VideoPreparedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for showing downloaded files, with options to play videos, share and delete files.
 */
public class Download_Show_Activity extends AppCompatActivity {

    public VideoView videoView;
    public LinearLayout deleteLayout;
    public LinearLayout shareLayout;
    public Context context;
    /**
     * Index into files, read from the "position" extra and used by every handler below. It must be
     * a valid index into FileShareUtils.files when the screen opens.
     */
    public int currentPosition = 0;
    public List<File> files;

    public ImageView imageView;
    public ImageView playButton;
    public RelativeLayout videoLayout;
    public PrefsHelper shareHelper;
    public RelativeLayout imageLayout;
    public MediaPlayer mediaPlayer;
    public LinearLayout adsLayout;
    public ExitAdDialog exitDialog;
    public PrefsStore preferences;

    /**
     * Stops any playing MediaPlayer, then counts the back press. Once the back-press limit is
     * reached, it shows the exit ad if a package id is stored, otherwise it calls
     * super.onBackPressed(). Below the limit it bumps the back counter and returns to
     * CreationActivity.
     */
    @Override
    public void onBackPressed() {
        // Handle video playback and exit logic on back press
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        // The dialog is rebuilt on every press from context, which onCreate sets. It is used only
        // when the limit is reached and a package id is stored.
        exitDialog = new ExitAdDialog(context);
        preferences.updateClickCount(true);
        if (preferences.isClickBackLimitReached()) {
            if (!preferences.getPackageQurekaId().equalsIgnoreCase("")) {
                exitDialog.showExitAd(this);
            }else {
                super.onBackPressed();
            }
        } else {
            preferences.updateClickBackCount();
            // Finishing right after the start drops this screen from the back stack, so going back
            // from CreationActivity does not come here again.
            startActivity(new Intent(this, CreationActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_show);
        context = this;
        deleteLayout = findViewById(R.id.imageView_Delete_imageShow);
        shareLayout = findViewById(R.id.share_imageShow);

        // Initialize preferences and configure banner ad if enabled
        preferences = new PrefsStore(context);
        adsLayout = findViewById(R.id.adsbottom);
        // Only the flag values "0" and "1" touch the banner. Any other value leaves adsLayout as
        // the layout inflated it and never calls showBanner.
        if (preferences.isBannerEnabled().equalsIgnoreCase("0") || preferences.isBannerEnabled().equalsIgnoreCase("1")) {
            if (!preferences.getBannerAdId().equalsIgnoreCase("")) {
                adsLayout.setVisibility(View.VISIBLE);
                preferences.showBanner(adsLayout);
            } else {
                adsLayout.setVisibility(View.GONE);
            }
        }

        // A missing extra gives 0, the first file.
        currentPosition = getIntent().getIntExtra("position", 0);
        files = new ArrayList<>();
        // files now points at the FileShareUtils.files object itself, not the empty list made
        // above. A remove here therefore also changes that list.
        files = FileShareUtils.files;
        shareHelper = new PrefsHelper(Download_Show_Activity.this);
        imageView = findViewById(R.id.imageView_image_show_adapter);
        playButton = findViewById(R.id.imageView_play);
        imageLayout = findViewById(R.id.rela_Image);
        videoLayout = findViewById(R.id.rela_Video);
        videoView = findViewById(R.id.videoView);

        // The match is a case-sensitive substring test, so "clip.mp4" shows the button and
        // "clip.MP4" does not. The same test picks the video branches in the play, share and
        // onResume code.
        if (files.get(currentPosition).getName().contains(".mp4")) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        // The image panel is always shown first. The video panel becomes visible only from the
        // play click.
        imageLayout.setVisibility(View.VISIBLE);

        // Handle play button click to show video player
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the image panel for the video panel. It then points videoView at the file,
                // since String.valueOf on a File gives its path, and hands the prepared and
                // completion events to the listener classes bound to this activity.
                playButton.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                if (files.get(currentPosition).getName().contains(".mp4")) {
                    videoView.setVideoPath(String.valueOf(files.get(currentPosition)));
                    videoView.setOnPreparedListener(new VideoPreparedListener(Download_Show_Activity.this));
                    videoView.setOnCompletionListener(new VideoCompletionListener(Download_Show_Activity.this));
                }
            }
        });

        // Load selected image or video thumbnail
        Glide.with(context).load(files.get(currentPosition).toString()).placeholder(R.drawable.newplace).into(imageView);

        // Handle delete option
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a non-empty list. The file is deleted from disk and removed from the
                // shared list at currentPosition. finish() then closes the screen, so the shifted
                // list is never read again with the old index.
                if (files.size() != 0) {
                    File delFile = new File(files.get(currentPosition).toString());
                    delFile.delete();
                    files.remove(currentPosition);
                    finish();
                    // finish() only schedules the close, so the activity is still usable as the
                    // toast's context here.
                    Toast.makeText(Download_Show_Activity.this, "delete successfully", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Handle share option for images and videos
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four image extensions are checked before .mp4, so a name holding both, such
                // as "a.png.mp4", is shared as an image. A name matching neither does nothing.
                String filePath = files.get(currentPosition).getAbsolutePath();
                if (files.get(currentPosition).getName().contains(".jpg") || files.get(currentPosition).getName().contains(".jpeg") || files.get(currentPosition).getName().contains(".png") || files.get(currentPosition).getName().contains(".gif")) {
                    try {
                        // The authority is the package name plus ".provider". getUriForFile throws
                        // if the file lies outside the provider's configured paths, and the empty
                        // catch then drops the share without any message.
                        Uri uri = FileProvider.getUriForFile(Download_Show_Activity.this, getPackageName() + ".provider", new File(filePath));
                        // Scans the file into the media store before the chooser opens, passing
                        // the result to MediaScanListener.
                        MediaScannerConnection.scanFile(shareHelper.activity, new String[]{filePath}, null, new MediaScanListener(shareHelper));
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.TEXT", "http://play.google.com/store/apps/details?id=" + getPackageName());
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        shareHelper.activity.startActivity(Intent.createChooser(intent, "Share to"));
                    } catch (Exception e) {
                    }
                } else if (files.get(currentPosition).getName().contains(".mp4")) {
                    try {
                        Uri uri = FileProvider.getUriForFile(Download_Show_Activity.this, getPackageName() + ".provider", new File(filePath));
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("video/*");
                        intent.putExtra("android.intent.extra.TEXT", "http://play.google.com/store/apps/details?id=" + getPackageName());
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        shareHelper.activity.startActivity(Intent.createChooser(intent, "Share to"));
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Prepare the video player if the selected file is a video
        if (files != null && files.get(currentPosition).getName().contains(".mp4")) {
            videoView.setVideoPath(String.valueOf(files.get(currentPosition)));
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
        }
    }
}
