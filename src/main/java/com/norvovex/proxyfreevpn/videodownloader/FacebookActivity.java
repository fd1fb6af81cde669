/*
 * Lets the user enter a Facebook story link, checks it, and requests the story data, with an ad
 * step placed before two of the actions. The click listeners are built with this activity. The ad
 * step ends in openNextScreen, which acts on the action field by opening Info_act or running
 * onDownloadClick. onDownloadClick checks the link and the network before fetchStories sends the
 * request. PrefsStore supplies the ad type, the ids, the interval and the click counts.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.norvovex.proxyfreevpn.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ads.ExitAdDialog;
import app.ads.FullscreenAd;
import app.ads.InterstitialAdManager;
import app.ads.LoadingDialog;
import app.ads.PrefsStore;
import app.gallery.FacebookAdCallback;
import app.gallery.FacebookClearClickListener;
import app.gallery.FacebookCountDownTimer;
import app.gallery.FacebookDialogCloseListener;
import app.gallery.FacebookDownloadClickListener;
import app.gallery.FacebookDownloadInfoClickListener;
import app.gallery.FacebookPasteClickListener;
import app.gallery.FacebookShareClickListener;
import app.gallery.FacebookStoriesCallback;
import app.gallery.FacebookOpenAppClickListener;
import app.gallery.FileUtils;
import app.gallery.MediaAdapter;
import app.gallery.OpenInChromeListener;
import app.gallery.callback.MediaCallback;
import app.gallery.model.StoryEdge;
import app.gallery.model.TrayItem;

/**
 * Facebook story downloader: a story link (from "CopyIntent" or the clipboard) is sent to the
 * story endpoint; FacebookStoriesCallback lists the story owners and their media.
 */
public class FacebookActivity extends AppCompatActivity implements MediaCallback {
    public static final String STORIES_PATH = "/api/graphql/";

    public Context context;
    public PrefsStore appSettings;
    public PrefsStore prefs;
    public LoadingDialog loadingDialog;
    public ExitAdDialog exitDialog;
    /**
     * Filled from the "qfull" list for the full-screen dialog, which shows the image of a random
     * entry.
     */
    public ArrayList<FullscreenAd> fullScreenAds = new ArrayList<>();
    /**
     * openNextScreen acts only on "info" or "download"; the empty default does nothing.
     */
    public String action = "";
    /**
     * The view handed to onDownloadClick when the download action resumes after the ad step.
     */
    public View downloadButtonView;
    public EditText urlInput;
    public ProgressBar progressBar;
    public RecyclerView storyRecyclerView;
    public RecyclerView ownerRecyclerView;
    public MediaAdapter storyAdapter;
    public ClipboardManager clipboardManager;

    /**
     * The same ad step as in InstagramActivity: type "0" shows the full-screen image dialog,
     * "1", "4" and "5" an interstitial, anything else goes straight to openNextScreen.
     */
    public static void showAdBeforeNextScreen(FacebookActivity activity) {
        String type = activity.prefs.getDisplayAdType();
        // Type "0" also needs a non-empty Qureka package; with an empty package neither of the
        // first two branches matches, so the user goes straight to openNextScreen.
        if (type.equalsIgnoreCase("0") && !activity.prefs.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
            activity.fullScreenAds = activity.prefs.getAdList("qfull");
            // getAdList may return null; the click count is then reset and the user goes on
            // without an ad.
            if (activity.fullScreenAds == null) {
                activity.prefs.resetClickCount();
                activity.openNextScreen();
                return;
            }
            Dialog dialog = new Dialog(activity.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Not cancelable, so the back key does not dismiss the dialog.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_layout);
            RelativeLayout relativeLayout = dialog.findViewById(R.id.relmain);
            ImageView imageView = dialog.findViewById(R.id.gbgull);
            // An empty list shows the dialog without an image, avoiding nextInt(0), which throws.
            if (activity.fullScreenAds.size() != 0) {
                Glide.with(activity.context).load(activity.fullScreenAds.get(new Random().nextInt(activity.fullScreenAds.size())).image_url).into(imageView);
            }
            Button close = dialog.findViewById(R.id.close_btn);
            TextView textView = dialog.findViewById(R.id.txt_num);
            // The interval is in milliseconds, and integer division gives whole seconds, e.g.
            // "5500" puts 5 on the counter while the timer ticks every 1000 ms.
            int interval = Integer.parseInt(activity.prefs.getInterstitialInterval());
            textView.setText(String.valueOf(interval / 1000));
            new FacebookCountDownTimer(activity, interval, 1000, textView, close).start();
            relativeLayout.setOnClickListener(new OpenInChromeListener(activity));
            close.setOnClickListener(new FacebookDialogCloseListener(activity, dialog));
            dialog.show();
        } else if ((type.equalsIgnoreCase("1") || type.equalsIgnoreCase("4") || type.equalsIgnoreCase("5"))
                && !activity.prefs.getInterstitialAdId().equalsIgnoreCase("")) {
            activity.showInterstitialAd();
        } else {
            activity.openNextScreen();
        }
    }

    public void showInterstitialAd() {
        loadingDialog.showLoading();
        // The loading dialog stays up for a fixed 2000 ms on the main thread before the
        // interstitial is fetched; if none is returned, the dialog simply closes.
        new Handler(getMainLooper()).postDelayed(() -> {
            loadingDialog.dismissLoading();
            InterstitialAd interstitialAd = InterstitialAdManager.getInterstitial(new FacebookAdCallback(this));
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }, 2000);
    }

    public final void openNextScreen() {
        if (action.equalsIgnoreCase("info")) {
            Intent intent = new Intent(this, Info_act.class);
            // equalsIgnoreCase lets "Info" match as well; "soc" is passed as 1.
            intent.putExtra("soc", 1);
            startActivity(intent);
        } else if (action.equalsIgnoreCase("download")) {
            onDownloadClick(downloadButtonView);
        }
    }

    public void onDownloadClick(View view) {
        String urlText = urlInput.getText().toString();
        // An empty field gets its own message before any parsing.
        if (urlText.equals("")) {
            FileUtils.showToast(this, getResources().getString(R.string.enter_url));
            return;
        }
        try {
            // Both checks must pass: Patterns.WEB_URL for the form, and a host ending in
            // facebook.com, so m.facebook.com passes. A link without a scheme, such as
            // facebook.com/stories/1, makes new URL throw, and the catch shows the same
            // invalid-url toast.
            if (!Patterns.WEB_URL.matcher(urlText).matches() || !new URL(urlText).getHost().endsWith("facebook.com")) {
                FileUtils.showToast(this, getResources().getString(R.string.enter_valid_url));
            } else if (!new FileUtils(this).isNetworkAvailable()) {
                FileUtils.showToast(this, getResources().getString(R.string.no_net_conn));
            } else {
                FileUtils.prepareFolders();
                fetchStories(urlText);
            }
        } catch (Exception e) {
            FileUtils.showToast(this, getResources().getString(R.string.enter_valid_url));
        }
    }

    /**
     * Asks for the story bucket named in the link (the segment after "stories", else the last
     * path segment).
     */
    public void fetchStories(String link) {
        List<String> segments = Uri.parse(link).getPathSegments();
        int i = segments.indexOf("stories");
        String bucketId = i >= 0 && i + 1 < segments.size() ? segments.get(i + 1) : Uri.parse(link).getLastPathSegment();
        // Nothing in this method hides the bar again.
        progressBar.setVisibility(View.VISIBLE);
        AndroidNetworking.get(System.getProperty("stub.www.facebook.com", "https://www.facebook.com") + STORIES_PATH)
                .addQueryParameter("bucket_id", bucketId == null ? "" : bucketId)
                .build()
                .getAsJSONObject(new FacebookStoriesCallback(this));
    }

    public final void checkClipboard() {
        try {
            // A link in the intent extra takes precedence over the clipboard.
            String extra = getIntent().getStringExtra("CopyIntent");
            if (extra != null && extra.contains("facebook.com")) {
                urlInput.setText(extra);
            } else if (clipboardManager.hasPrimaryClip()) {
                // Only the first clip item is read. An item with no text makes getText return
                // null, and the resulting exception is caught and logged.
                String text = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                if (text.contains("facebook.com")) {
                    urlInput.setText(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onOpenFacebookClick(View view) {
        FileUtils.openApp(this, "com.facebook.katana");
    }

    public void onPasteClick(View view) {
        // Setting the extra to "" fails the contains check, so checkClipboard falls through to the
        // clipboard.
        getIntent().putExtra("CopyIntent", "");
        checkClipboard();
    }

    public void onShareClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, urlInput.getText().toString());
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void onClearClick(View view) {
        urlInput.setText("");
    }

    @Override
    public void onTrayItemClick(int position, TrayItem trayItem) {
    }

    /**
     * A tapped story owner shows only that owner's media.
     */
    @Override
    public void onStoryOwnerClick(int position, StoryEdge storyEdge) {
        // Each tap builds a new adapter over a one-item list and swaps it in.
        ArrayList<StoryEdge> edges = new ArrayList<>();
        edges.add(storyEdge);
        storyAdapter = new MediaAdapter(context, edges);
        storyRecyclerView.setAdapter(storyAdapter);
    }

    @Override
    public void onBackPressed() {
        exitDialog = new ExitAdDialog(this);
        // Every back press counts a click. Once the back limit is reached, a non-empty Qureka id
        // shows the exit ad instead of leaving; below the limit the back count rises and the
        // screen closes as usual.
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
        setContentView(R.layout.activity_facebook);
        context = this;
        // appSettings and prefs name one and the same PrefsStore.
        appSettings = prefs = new PrefsStore(this);
        loadingDialog = new LoadingDialog(this);
        urlInput = findViewById(R.id.et_text);
        progressBar = findViewById(R.id.pr_loading_bar);
        storyRecyclerView = findViewById(R.id.RVStories);
        ownerRecyclerView = findViewById(R.id.RVUserList);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        FileUtils.prepareFolders();
        findViewById(R.id.login_btn1).setOnClickListener(new FacebookDownloadClickListener(this));
        findViewById(R.id.imInfo).setOnClickListener(new FacebookDownloadInfoClickListener(this));
        findViewById(R.id.LLOpenFacebook).setOnClickListener(new FacebookOpenAppClickListener(this));
        findViewById(R.id.tv_paste).setOnClickListener(new FacebookPasteClickListener(this));
        findViewById(R.id.iv_share).setOnClickListener(new FacebookShareClickListener(this));
        findViewById(R.id.iv_clear).setOnClickListener(new FacebookClearClickListener(this));
        GridLayoutManager ownerLayout = new GridLayoutManager(getApplicationContext(), 1);
        // Owners scroll in a single horizontal row, made from a one-span grid turned horizontal.
        ownerLayout.setOrientation(RecyclerView.HORIZONTAL);
        ownerRecyclerView.setLayoutManager(ownerLayout);
        // Media fill a three-column grid with nested scrolling turned off.
        storyRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        storyRecyclerView.setNestedScrollingEnabled(false);
        // Runs last because checkClipboard uses urlInput and clipboardManager, which must already
        // be set.
        checkClipboard();
    }
}
