/*
 * Shows one category's videos in a two-column grid, with native ads placed between items. It reads
 * a JSON list and title from the "mylist" and "mytitle" extras, which the list screen's "list"
 * path sends. Gson parses the list, a VideoListAdapter is wrapped in NativeAdGalleryAdapter, and a
 * CacheResetTask is scheduled every minute. onDestroy cancels that timer and resets the ad pool.
 * openShowCateVideo opens the player for categoryVideos at selectedIndex.
 */
package com.norvovex.proxyfreevpn.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ExitAdDialog;
import app.ads.FullscreenAd;
import app.ads.GameAdBanner;
import app.ads.LoadingDialog;
import app.ads.PrefsStore;
import app.ui.CacheResetTask;
import app.ui.MediaItem;
import ads.nativegallery.AdDataObserver;
import ads.nativegallery.AdPlacement;
import ads.nativegallery.NativeAdGalleryAdapter;
import ads.nativegallery.VideoListAdapter;

import java.util.ArrayList;
import java.util.Timer;

public class DisplayCategoryActivity extends AppCompatActivity {
    public static final int defaultIndex = 0;
    public Context context;
    public TextView titleText;

    public PrefsStore prefs;
    public LoadingDialog loadingDialog;
    public GameAdBanner bannerHelper;
    public RecyclerView recyclerView;
    public String title;
    /**
     * videos comes from the intent. categoryVideos and selectedIndex are read by openShowCateVideo
     * but never assigned in this class.
     */
    public ArrayList<MediaItem> videos, categoryVideos;

    public ImageView qq1Image, qq2Image;
    public RelativeLayout qq1Layout,qq2Layout;

    public ExitAdDialog exitDialog;
    public Timer refreshTimer;
    public int selectedIndex;
    public NativeAdGalleryAdapter gridAdapter;
    public ArrayList<FullscreenAd> adItems = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Same back-counter flow as the other screens.
        exitDialog = new ExitAdDialog(this);
        prefs.updateClickCount(true);
        if (prefs.isClickBackLimitReached()) {
            if (!prefs.getPackageQurekaId().equalsIgnoreCase("")) {
                exitDialog.showExitAd(this);
            } else {
                super.onBackPressed();
            }
        } else {
            prefs.updateClickBackCount();
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_category);
        context = this;
        prefs = new PrefsStore(this);
        loadingDialog = new LoadingDialog(context);
        bannerHelper = new GameAdBanner(context);

        titleText = (TextView) findViewById(R.id.tv_title);
        TextView noResultTv = (TextView) findViewById(R.id.tv_NoResult);
        recyclerView = (RecyclerView) findViewById(R.id.rv_VideoList);
        try {

            // Gson returns null for a null extra. Malformed JSON throws into the catch, which
            // skips setting the title and leaves videos null.
            videos = new Gson().fromJson(getIntent().getStringExtra("mylist"), new TypeToken<ArrayList<MediaItem>>() {
            }.getType());
            title = getIntent().getStringExtra("mytitle");
            titleText.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For a null or empty list, no adapter or timer is created, so onDestroy's null checks
        // matter.
        if (videos != null && videos.size() != 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setHasFixedSize(true);
            VideoListAdapter videoAdapter = new VideoListAdapter(this);
            gridAdapter = new NativeAdGalleryAdapter(this, new String[]{getString(R.string.testDeviceID), "B3EEABB8EE11C2BE770B684D95219ECB"});
            // Wrap the video list so native ads are placed between its items.
            gridAdapter.wrappedAdapter = videoAdapter;
            // Registered before the videos are added below, so the notify after addAll reaches
            // this observer.
            videoAdapter.registerAdapterDataObserver(new AdDataObserver(gridAdapter, gridAdapter.positionHelper, gridAdapter.adPool));
            gridAdapter.notifyDataSetChanged();
            AdPlacement placement = gridAdapter.positionHelper;
            // placement is the same object as gridAdapter.positionHelper, so these settings take
            // effect in the adapter directly.
            placement.maxAds = 50;
            placement.interval = 7;
            placement.firstAdOffset = 1;

            recyclerView.setAdapter(gridAdapter);
            videoAdapter.videos.addAll(videos);
            videoAdapter.notifyDataSetChanged();
            refreshTimer = new Timer();
            // First run after 60000 ms, then every 60000 ms, on the Timer's own thread rather than
            // the UI thread.
            refreshTimer.schedule(new CacheResetTask(this),60000,60000);
        }

        qq1Image = (ImageView) findViewById(R.id.img_qq1);
        qq1Layout = (RelativeLayout) findViewById(R.id.relqq1);
        qq2Image = (ImageView) findViewById(R.id.img_qq2);
        qq2Layout = (RelativeLayout) findViewById(R.id.relqq2);
        // The first banner always loads; the second only for display type "0".
        bannerHelper.loadGameBanner(qq1Image, qq1Layout);
        if (prefs.getDisplayAdType().equalsIgnoreCase("0")) {
            bannerHelper.loadSecondBanner( qq2Image, qq2Layout);
        } else {
            qq2Layout.setVisibility(View.GONE);
        }
    }

    public final void openShowCateVideo() {
        // Needs categoryVideos set and selectedIndex within its range; otherwise get() throws.
        startActivity(new Intent(context, ShowCateVideoActivity.class).putExtra("mylink", categoryVideos.get(selectedIndex).url));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer and grid adapter exist only when the list was non-empty. Cancelling stops
        // further CacheResetTask runs after the screen is gone.
        if (refreshTimer != null){
            refreshTimer.cancel();
        }
        if(gridAdapter != null){
            gridAdapter.adPool.resetAndNotify();
        }
    }
}
