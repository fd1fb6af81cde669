/*
 * Lists the saved .jpg, .gif and .mp4 files from a status folder under Downloads in a two-column
 * grid, and shows banners according to PrefsStore settings. onCreate walks the folder and its
 * subfolders breadth-first. It stores the result in the static FileShareUtils.files list, which
 * FileAdapter also receives. openDownloadShow opens the viewer with the position field and closes
 * this screen. Back presses use the same click counters as the other screens.
 */
package com.norvovex.proxyfreevpn.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ExitAdDialog;
import app.ads.FullscreenAd;
import app.ads.GameAdBanner;
import app.ads.LoadingDialog;
import app.ads.PrefsStore;
import app.ui.FileAdapter;
import app.ui.FileShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class CreationActivity extends AppCompatActivity {

    public static final int defaultIndex = 0;
    public Context context;
    public RecyclerView recyclerView;
    public FileAdapter statusAdapter;
    public TextView noResultText;
    public String statusPath;
    public File statusDir;
    public ArrayList<FullscreenAd> adList = new ArrayList<>();

    public PrefsStore prefs;
    public LoadingDialog loadingDialog;
    public GameAdBanner bannerHelper;
    public LinearLayout adsLayout;
    public ImageView qq1Image, qq2Image;
    public RelativeLayout qq1Layout,qq2Layout;
    /**
     * Sent as the "position" extra by openDownloadShow. This class never assigns it, so it stays 0
     * unless set from outside.
     */
    public int position;


    public ExitAdDialog exitDialog;
    @Override
    public void onBackPressed() {
        // Same back flow as the list screen: at the limit with a non-empty package id, the exit ad
        // replaces leaving the activity.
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
        setContentView(R.layout.activity_creation);
        context = this;

        recyclerView = (RecyclerView) findViewById(R.id.rv_Status);
        noResultText = (TextView) findViewById(R.id.tv_NoResult);
        prefs = new PrefsStore(context);
        loadingDialog = new LoadingDialog(context);
        bannerHelper = new GameAdBanner(context);
        adsLayout = (LinearLayout) findViewById(R.id.adsbottom);

        // The large banner appears only when isBannerEnabled returns "0" or "1" and the banner id
        // is non-empty. With any other value, adsLayout keeps its layout visibility.
        if (prefs.isBannerEnabled().equalsIgnoreCase("0") || prefs.isBannerEnabled().equalsIgnoreCase("1")) {
            if (!prefs.getBannerAdId().equalsIgnoreCase("")) {
                adsLayout.setVisibility(View.VISIBLE);
                prefs.showLargeBanner(adsLayout);
            } else {
                adsLayout.setVisibility(View.GONE);
            }
        }
        qq1Image = (ImageView) findViewById(R.id.img_qq1);
        qq1Layout = (RelativeLayout) findViewById(R.id.relqq1);
        qq2Image = (ImageView) findViewById(R.id.img_qq2);
        qq2Layout = (RelativeLayout) findViewById(R.id.relqq2);
        bannerHelper.loadSecondBanner( qq2Image, qq2Layout);
        // The first banner is loaded only for display type "0"; otherwise its layout is hidden.
        if (prefs.getDisplayAdType().equalsIgnoreCase("0")) {
            bannerHelper.loadGameBanner(qq1Image, qq1Layout);
        } else {
            qq1Layout.setVisibility(View.GONE);
        }
        // Example: a Downloads path such as /storage/x/Download becomes
        // /storage/x/Download//status/. java.io.File collapses the doubled separator.
        statusPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "/status/";
        statusDir = new File(statusPath);
        FileShareUtils.files.clear();
        // Collect the saved images, gifs and videos from the status folder and its subfolders.
        ArrayList<File> foundFiles = new ArrayList<>();
        try {
            // listFiles returns null for a missing or unreadable folder. For the status folder
            // Arrays.asList then throws and the catch leaves the list empty; an unreadable
            // subfolder is skipped.
            LinkedList<File> pending = new LinkedList<>(Arrays.asList(statusDir.listFiles()));
            // LinkedList.remove takes from the head while subfolder children go to the tail, so
            // folders are walked breadth-first and files are kept in that order.
            while (!pending.isEmpty()) {
                File file = pending.remove();
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null) {
                        pending.addAll(Arrays.asList(children));
                    }
                    continue;
                }
                // The suffix check is case-sensitive, so "clip.MP4" or "a.JPG" is skipped.
                if (!file.getName().endsWith(".jpg") && !file.getName().endsWith(".gif")
                        && !file.getName().endsWith(".mp4")) {
                    continue;
                }
                foundFiles.add(file);
            }
        } catch (Exception e) {
        }
        // Replaces the shared static list, so any code reading FileShareUtils.files afterwards
        // sees this scan.
        FileShareUtils.files = foundFiles;
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        if (FileShareUtils.files.size() == 0) {
            noResultText.setVisibility(View.VISIBLE);
        } else {
            noResultText.setVisibility(View.GONE);
            statusAdapter = new FileAdapter(this, context, FileShareUtils.files);
            recyclerView.setAdapter(statusAdapter);
        }
    }

    public final void openDownloadShow() {
        // finish() after starting the viewer removes this screen from the back stack.
        context.startActivity(new Intent(context, Download_Show_Activity.class).putExtra("position", position));
        finish();
    }

}
