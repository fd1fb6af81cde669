/*
 * Plays a video from a path passed in the launching intent in a full-screen VideoView with
 * standard media controls, and may show a bottom banner chosen by stored ad settings. onCreate
 * sets up the window first, then the banner, then the player. onBackPressed pauses playback and
 * then either shows an exit ad or leaves, depending on click counters kept in PrefsStore.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norvovex.proxyfreevpn.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ExitAdDialog;
import app.ads.PrefsStore;
import app.ads.AdController;

public class VideoPlayerActivity extends AppCompatActivity {
    public Context context;
    public PrefsStore prefs;
    public ImageView adImage;
    public LinearLayout adBottomLayout;
    public AdController bannerLoader;
    public VideoView videoView;
    public ExitAdDialog exitAd;

    @Override
    public void onBackPressed() {
        // Pausing first keeps the video from playing on behind the exit ad when that ad is shown.
        videoView.pause();
        exitAd = new ExitAdDialog(context);
        prefs.updateClickCount(true);

    // The back counter only advances while the limit is not reached. Once it is reached, every
    // back press takes this branch, and with an empty Qureka id the press simply leaves the
    // screen.
    if(prefs.isClickBackLimitReached()){
        if(!prefs.getPackageQurekaId().equalsIgnoreCase("")){
            exitAd.showExitAd(VideoPlayerActivity.this);
        }else {
            super.onBackPressed();
        }
    }else{
        prefs.updateClickBackCount();
        super.onBackPressed();
    }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        context=this;
        prefs=new PrefsStore(this);
        bannerLoader = new AdController(context);
        adImage = findViewById(R.id.b1);
        adBottomLayout = findViewById(R.id.adsbottom);
        // The banner appears only when the banner setting is "0" or "2". Display types "0" and "4"
        // load an image banner into adImage, "1" fills adBottomLayout, and any other type leaves
        // both hidden.
        if (prefs.isBannerEnabled().equalsIgnoreCase("0") || prefs.isBannerEnabled().equalsIgnoreCase("2")) {

            if (prefs.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!prefs.getPackageQurekaBanner().equalsIgnoreCase("")) {
                    adImage.setVisibility(View.VISIBLE);
                    bannerLoader.loadBanner(adImage);

                }
            } else if (prefs.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!prefs.getBannerAdId().equalsIgnoreCase("")) {
                    adBottomLayout.setVisibility(View.VISIBLE);
                    prefs.showBanner(adBottomLayout);
                }
            }else if (prefs.getDisplayAdType().equalsIgnoreCase("4")){
                if (!prefs.getPackageQurekaBanner().equalsIgnoreCase("")) {
                    adImage.setVisibility(View.VISIBLE);
                    bannerLoader.loadBanner(adImage);

                }
            }

        }

        videoView =findViewById(R.id.videoView);
        String videoPath = getIntent().getStringExtra("PathVideo");
        try {
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            // A missing PathVideo extra makes Uri.parse throw on null. The catch below absorbs it,
            // leaving an empty player instead of a crash.
            Uri video = Uri.parse(videoPath);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            // This is called before preparation finishes; VideoView begins playback once the media
            // is prepared.
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {

                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
