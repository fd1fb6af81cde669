/*
 * Lets the user paste or receive an Instagram post link, fetches the post's JSON through the
 * shared InstaApiClient, and starts a download for each video or image it finds. The request
 * carries a cookie built from the stored user_id and session_id. When a login flag is stored, it
 * also loads the story tray into a horizontal user list, and a tap on a tray item loads that
 * user's stories into a three-column grid. Ads wrap these flows: onCreate picks a banner or native
 * ad from PrefsStore settings, and showAdBeforeNextScreen shows a full-screen dialog or
 * interstitial before openNextScreen runs the step recorded in the action field. Network results
 * come back through three RxJava observers held in fields, which hide the progress UI and fill the
 * adapters.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.ads.ExitAdDialog;
import app.ads.LoadingDialog;
import app.ads.PrefsStore;
import app.ads.FullscreenAd;
import app.ads.GameAdBanner;
import app.ads.AdController;
import app.ads.InterstitialAdManager;
import app.gallery.StoryAdapter;
import app.gallery.UserAdapter;
import app.gallery.FileUtils;
import app.gallery.PrivateMediaClickListener;
import app.gallery.InstagramAdCallback;
import app.gallery.InstagramCountDownTimer;
import app.gallery.InstagramChromeLauncher;
import app.gallery.InstagramDismissClickListener;
import app.gallery.GraphqlResponseTypeToken;
import app.gallery.InstagramInfoClickListener;
import app.gallery.InstagramDownloadClickListener;
import app.gallery.InstagramPasteClickListener;
import app.gallery.InstagramOpenAppClickListener;
import app.gallery.InstagramLoginClickListener;
import app.gallery.SharedPrefsHelper;
import app.gallery.model.EdgeNode;
import app.gallery.model.SidecarEdges;
import app.gallery.model.ReelFeedResponse;
import app.gallery.model.StoryEdge;
import app.gallery.model.GraphqlResponse;
import app.gallery.model.TrayResponse;
import app.gallery.model.TrayItem;
import app.gallery.callback.MediaCallback;
import app.instagram.api.InstaApiClient;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InstagramActivity extends AppCompatActivity implements MediaCallback {

    /**
     * Passed as the "soc" extra when openNextScreen opens Info_act for the "info" action.
     */
    public static final int HOW_TO_INSTAGRAM = 0;
    public TextView storiesLabel;

    public RecyclerView storyList;

    public StoryAdapter storyAdapter;

    public Switch loginSwitch;

    public RelativeLayout loginLayout;

    public ImageView loginImage;

    public RecyclerView userList;

    public UserAdapter userAdapter;

    public ImageView openInstagramButton;

    public ImageView pasteButton;

    public ImageView downloadButton;

    public ImageView infoButton;

    public RelativeLayout imageLayout;
    public ImageView qqImage;
    public GameAdBanner bannerHelper;

    public View mainView;
    public ImageView bannerImage;
    public TemplateView nativeAdView;

    public LinearLayout adLayout;
    public ExitAdDialog exitDialog;
    public PrefsStore appSettings;
    public LoadingDialog loadingDialog;
    public AdController adHelper;

    public ProgressBar progressBar;
    public EditText urlInput;
    public Context context;
    /**
     * Holds an image address only while its download is being started; onNext sets it back to ""
     * right after each startDownload call.
     */
    public String imageUrl;
    /**
     * Same pattern as imageUrl, for video addresses: set, handed to startDownload, then reset to
     * "".
     */
    public String downloadUrl;
    /**
     * View handed to onDownloadClick when openNextScreen replays the "download" action;
     * onDownloadClick itself never reads its argument.
     */
    public View downloadButtonView;
    public ClipboardManager clipboardManager;
    /**
     * Same object as the static InstaApiClient.instance, set in onCreate; each fetch method skips
     * its request when this is null.
     */
    public InstaApiClient instaApi;

    /**
     * Chooses what to show before openNextScreen runs, based on getDisplayAdType. For "0" it shows
     * a custom full-screen dialog when getPackageQurekaInterstitial is set. For "1", "4" and "5"
     * it shows an interstitial when an interstitial id is set. Every other type, and each branch
     * whose id is empty, goes straight to openNextScreen.
     */
    public static void showAdBeforeNextScreen(InstagramActivity instagramActivity) {
        if (instagramActivity.appSettings.getDisplayAdType().equalsIgnoreCase("0")) {
            if (!instagramActivity.appSettings.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                // Not cancelable, so a back press does not close it; the close button gets a
                // dismiss listener below.
                Dialog dialog = new Dialog(instagramActivity.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);
                dialog.setContentView(com.norvovex.proxyfreevpn.R.layout.dialog_layout);
                RelativeLayout relativeLayout = dialog.findViewById(R.id.relmain);
                ImageView adImage = dialog.findViewById(R.id.gbgull);
                // Reads the "qfull" ad list. A null list skips the dialog, resets the click count
                // and moves on. An empty list still shows the dialog, just without an image.
                instagramActivity.fullScreenAds = instagramActivity.appSettings.getAdList("qfull");
                if (instagramActivity.fullScreenAds != null) {
                    // The index expression reduces to nextInt(size); for three ads it yields 0, 1
                    // or 2, so every entry can be picked and none lies past the end.
                    if (instagramActivity.fullScreenAds.size() != 0) {
                        // Show a randomly picked ad image
                        Glide.with(instagramActivity.context).load(instagramActivity.fullScreenAds.get(new Random().nextInt((instagramActivity.fullScreenAds.size() - 1) - 0 + 1) + 0).image_url).into(adImage);
                    }
                    Button closeButton = dialog.findViewById(R.id.close_btn);
                    TextView timerText = dialog.findViewById(R.id.txt_num);
                    // The interval string is read as milliseconds: for "5000" the label starts at
                    // 5, and the timer below runs for 5000 ms in 1000 ms ticks with the label and
                    // close button handed to it.
                    timerText.setText(String.valueOf(Integer.parseInt(instagramActivity.appSettings.getInterstitialInterval()) / 1000));
                    new InstagramCountDownTimer(instagramActivity, Integer.parseInt(instagramActivity.appSettings.getInterstitialInterval()), 1000, timerText, closeButton).start();
                    // Tapping the dialog body runs InstagramChromeLauncher, separately from the
                    // close button.
                    relativeLayout.setOnClickListener(new InstagramChromeLauncher(instagramActivity));
                    closeButton.setOnClickListener(new InstagramDismissClickListener(instagramActivity, dialog));
                    // openNextScreen is not called on this path; moving on is left to the dialog's
                    // listeners.
                    dialog.show();
                    return;
                }
                instagramActivity.appSettings.resetClickCount();
                instagramActivity.openNextScreen();
                return;
            }
            // Display type "0" with no interstitial package set skips the dialog entirely.
            instagramActivity.openNextScreen();
        } else if (instagramActivity.appSettings.getDisplayAdType().equalsIgnoreCase("1")) {
            // Types "1", "4" and "5" get identical handling in this method.
            if (!instagramActivity.appSettings.getInterstitialAdId().equalsIgnoreCase("")) {
                instagramActivity.showInterstitialAd();
            } else {
                instagramActivity.openNextScreen();
            }
        } else if (instagramActivity.appSettings.getDisplayAdType().equalsIgnoreCase("4")) {
            if (!instagramActivity.appSettings.getInterstitialAdId().equalsIgnoreCase("")) {
                instagramActivity.showInterstitialAd();
            } else {
                instagramActivity.openNextScreen();
            }
        } else if (instagramActivity.appSettings.getDisplayAdType().equalsIgnoreCase("5")) {
            if (!instagramActivity.appSettings.getInterstitialAdId().equalsIgnoreCase("")) {
                instagramActivity.showInterstitialAd();
            } else {
                instagramActivity.openNextScreen();
            }
        } else {
            instagramActivity.openNextScreen();
        }
    }

    /**
     * One observer instance receives every post request made by fetchPostInfo.
     */
    public DisposableObserver<JsonObject> mediaCallback = new PostInfoObserver();

    /**
     * Receives the post JSON requested by fetchPostInfo; every callback hides the progress dialog
     * that fetchPostInfo opened.
     */
    public class PostInfoObserver extends DisposableObserver<JsonObject> {
        @Override
        public void onError(Throwable th) {
            FileUtils.hideProgressDialog();
            th.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(InstagramActivity.this.context);
            builder.setTitle("Error");
            builder.setMessage("If You Want To Download Video Then Please Login");
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.create().show();
        }

        @Override
        public void onNext(JsonObject response) {
            FileUtils.hideProgressDialog();
            try {
                Log.e("onNext: ", response.toString());
                // Turns the JsonObject back into text and parses it with Gson into
                // GraphqlResponse, using the type from GraphqlResponseTypeToken. A missing graphql
                // or shortcode media object makes the chained getters throw into the catch below,
                // so nothing is downloaded.
                GraphqlResponse graphqlResponse = new Gson().fromJson(response.toString(), new GraphqlResponseTypeToken(this).getType());
                SidecarEdges sidecarEdges = graphqlResponse.getGraphql().getShortcodeMedia().getEdgeSidecarToChildren();
                // A non-null sidecar means the post has several children; otherwise the single
                // media's isVideo flag picks the branch.
                if (sidecarEdges != null) {
                    // Post with several media items
                    List<EdgeNode> edges = sidecarEdges.getEdges();
                    // Each child starts its own download, so a post with two videos and one image
                    // starts three downloads into FileUtils.downloadDir.
                    for (int i = 0; i < edges.size(); i++) {
                        if (edges.get(i).getNode().isVideo()) {
                            InstagramActivity.this.downloadUrl = edges.get(i).getNode().getVideoUrl();
                            // The file name is the last segment of the video address's path; see
                            // getVideoFileName.
                            FileUtils.startDownload(InstagramActivity.this.downloadUrl, FileUtils.downloadDir, InstagramActivity.this, InstagramActivity.this.getVideoFileName(downloadUrl));
                            urlInput.setText("");
                            downloadUrl = "";
                        } else {
                            // Takes the last entry of the child's display resources. An empty list
                            // throws here and ends the loop at that child; downloads for earlier
                            // children have already been started.
                            imageUrl = edges.get(i).getNode().getDisplayResources().get(edges.get(i).getNode().getDisplayResources().size() - 1).getSrc();
                            FileUtils.startDownload(imageUrl, FileUtils.downloadDir, InstagramActivity.this, InstagramActivity.this.getImageFileName(imageUrl));
                            imageUrl = "";
                            urlInput.setText("");
                        }
                    }
                } else if (graphqlResponse.getGraphql().getShortcodeMedia().isVideo()) {
                    downloadUrl = graphqlResponse.getGraphql().getShortcodeMedia().getVideoUrl();
                    FileUtils.startDownload(downloadUrl, FileUtils.downloadDir, InstagramActivity.this, InstagramActivity.this.getVideoFileName(downloadUrl));
                    downloadUrl = "";
                    urlInput.setText("");
                } else {
                    // Same last-entry rule as for sidecar children.
                    imageUrl = graphqlResponse.getGraphql().getShortcodeMedia().getDisplayResources().get(graphqlResponse.getGraphql().getShortcodeMedia().getDisplayResources().size() - 1).getSrc();
                    FileUtils.startDownload(imageUrl, FileUtils.downloadDir, InstagramActivity.this, InstagramActivity.this.getImageFileName(imageUrl));
                    imageUrl = "";
                    urlInput.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onComplete() {
            FileUtils.hideProgressDialog();
        }
    }


    /**
     * Fills urlInput each time the activity resumes. A non-empty "CopyIntent" extra is used if it
     * contains "instagram.com", and in that case the clipboard is not read. With an empty extra,
     * the first clipboard item is used when its text contains that string. The field is cleared
     * first, so a link that fails the check leaves it empty.
     */
    public final void checkClipboard() {
        try {
            urlInput.setText("");
            String copiedLink = getIntent().getStringExtra("CopyIntent");

            if (copiedLink.equals("")) {
                if (clipboardManager.hasPrimaryClip()) {
                    // Both branches read the first item's text; the MIME check only changes which
                    // call chain reads it.
                    if (clipboardManager.getPrimaryClipDescription().hasMimeType("text/plain")) {
                        ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                        if (item.getText().toString().contains("instagram.com")) {
                            urlInput.setText(item.getText().toString());
                        }
                    } else if (clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("instagram.com")) {
                        urlInput.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                    }
                }
            } else if (copiedLink.contains("instagram.com")) {
                urlInput.setText(copiedLink);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the query part of the link, appends "?__a=1" and asks instaApi for the post. The
     * cookie is built from the stored user_id and session_id, each "" when not saved. The reply
     * arrives on mediaCallback.
     */
    public final void fetchPostInfo(String postUrl) {
        String urlWithoutParameters;
        try {
            // Strip the query string from the post URL
            URI uri = new URI(postUrl);
            // Rebuilding the URI with a null query keeps scheme, authority, path and fragment. For
            // example, a link with path /p/abc/ and query igsh=x keeps its scheme and host with
            // path /p/abc/, and the request then ends in ?__a=1.
            urlWithoutParameters = new URI(uri.getScheme(), uri.getAuthority(),
                    uri.getPath(), null, uri.getFragment()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast(this, getResources().getString(R.string.enter_valid_url));
            urlWithoutParameters = "";
        }
        String reqUrl = urlWithoutParameters + "?__a=1";
        try {
            // With no network only a toast is shown and no progress dialog opens, so the observer
            // has nothing to hide.
            if (!new FileUtils(this).isNetworkAvailable()) {
                FileUtils.showToast(this, getResources().getString(R.string.no_net_conn));
            } else if (instaApi != null) {
                // The progress dialog opened here is closed by whichever PostInfoObserver callback
                // runs.
                FileUtils.showProgressDialog(this);
                instaApi.getMediaInfo(this.mediaCallback, reqUrl, "ds_user_id=" + SharedPrefsHelper.getInstance(this).preferences.getString("user_id", "") + "; sessionid=" + SharedPrefsHelper.getInstance(this).preferences.getString("session_id", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the story tray with the same cookie format as fetchPostInfo. The progress bar shown
     * here is hidden by userCallback on error, on data or on completion.
     */
    public final void fetchStories() {
        try {
            if (!new FileUtils(this).isNetworkAvailable()) {
                FileUtils.showToast(this, getResources().getString(R.string.no_net_conn));
            } else if (instaApi != null) {
                progressBar.setVisibility(View.VISIBLE);
                instaApi.getStoryTray(this.userCallback, "ds_user_id=" + SharedPrefsHelper.getInstance(this).preferences.getString("user_id", "") + "; sessionid=" + SharedPrefsHelper.getInstance(this).preferences.getString("session_id", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the last segment of the URL path as the file name, so a path of /a/b/pic.jpg gives
     * "pic.jpg" and any query is ignored. A malformed URL falls back to the current time in
     * milliseconds plus ".png".
     */
    public String getImageFileName(String uri) {
        try {
            return new File(new URL(uri).getPath().toString()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".png";
        }
    }

    /**
     * Same rule as getImageFileName, but the fallback name ends in ".mp4".
     */
    public String getVideoFileName(String uri) {
        try {
            return new File(new URL(uri).getPath().toString()).getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".mp4";
        }
    }

    /**
     * Handles the story tray. It shows the user list and keeps only tray items whose user has a
     * username, passing them to a new UserAdapter with this activity as the click callback.
     */
    public DisposableObserver<TrayResponse> userCallback = new DisposableObserver<TrayResponse>() {
        @Override
        public void onError(Throwable th) {
            progressBar.setVisibility(View.GONE);
            th.printStackTrace();
        }

        @Override
        public void onNext(TrayResponse trayResponse) {
            userList.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            try {
                ArrayList<TrayItem> trayItems = new ArrayList<>();
                for (int i = 0; i < trayResponse.getTray().size(); i++) {
                    // An item whose user is null throws here and is skipped on its own, instead of
                    // dropping the whole tray.
                    try {
                        if (trayResponse.getTray().get(i).getUser().getUsername() != null) {
                            trayItems.add(trayResponse.getTray().get(i));
                        }
                    } catch (Exception e) {
                    }
                }
                // A new adapter replaces the old one on each response, so a refresh never appends
                // to earlier results.
                userAdapter = new UserAdapter(InstagramActivity.this, trayItems, InstagramActivity.this);
                userList.setAdapter(userAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onComplete() {
            progressBar.setVisibility(View.GONE);
        }
    };
    /**
     * The step openNextScreen runs: "info" or "download", matched ignoring case. Any other value,
     * including the initial "", makes openNextScreen do nothing.
     */
    public String action = "";
    /**
     * Refilled from the "qfull" ad list each time showAdBeforeNextScreen takes the display type
     * "0" path.
     */
    public ArrayList<FullscreenAd> fullScreenAds = new ArrayList<>();
    /**
     * Handles one user's stories after a tray tap: shows the grid and binds the reel feed items to
     * a new StoryAdapter.
     */
    public DisposableObserver<ReelFeedResponse> storyCallback = new DisposableObserver<ReelFeedResponse>() {
        @Override
        public void onError(Throwable th) {
            progressBar.setVisibility(View.GONE);
            th.printStackTrace();
        }

        @Override
        public void onNext(ReelFeedResponse reelFeedResponse) {
            storyList.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            try {
                // A null reel feed throws into the catch, leaving the grid visible with its
                // previous adapter.
                storyAdapter = new StoryAdapter(InstagramActivity.this, reelFeedResponse.getReelFeed().getItems());

                storyList.setAdapter(storyAdapter);
                storyAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onComplete() {
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void onStoryOwnerClick(int position, StoryEdge storyEdge) {
    }

    /**
     * Switches the screen to its logged-in look: shows the stories label and main view, hides the
     * login image and sets the label text.
     */
    public void showStoriesView() {
        storiesLabel.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.VISIBLE);
        loginImage.setVisibility(View.GONE);
        storiesLabel.setText(getResources().getString(R.string.stories));
    }

    /**
     * Loads one native ad into nativeAdView when a native id is set, and otherwise hides adLayout.
     * Initialization is started without waiting for its callback. A load failure only reaches the
     * listener's super call, so the template stays as it was.
     */
    public final void loadNativeAd() {

        if (!appSettings.getNativeId().equalsIgnoreCase("")) {

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            AdLoader.Builder builder = new AdLoader.Builder(this, appSettings.getNativeId());
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }
            });
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    nativeAdView.setNativeAd(nativeAd);
                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } else
            adLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a loading dialog for 2000 ms on the main thread, then asks InterstitialAdManager for
     * an ad with an InstagramAdCallback attached and shows it if one is returned. The id is
     * checked again when the delay ends, so an id that is empty by then leads straight to
     * openNextScreen.
     */
    public void showInterstitialAd() {
        loadingDialog.showLoading();
        final Handler handler = new Handler(getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismissLoading();
                InterstitialAd interstitialAd;
                if (!appSettings.getInterstitialAdId().equalsIgnoreCase("")) {
                    interstitialAd = InterstitialAdManager.getInterstitial(new InstagramAdCallback(InstagramActivity.this));
                    if (interstitialAd != null) {
                        interstitialAd.show(InstagramActivity.this);
                    }
                } else {
                    openNextScreen();
                }
            }
        };

        handler.postDelayed(runnable, 2000);
    }

    /**
     * Runs the step saved in action, reached from the ad paths above. "info" opens Info_act with
     * HOW_TO_INSTAGRAM as "soc", and "download" replays onDownloadClick with downloadButtonView.
     */
    public final void openNextScreen() {
        if (action.equalsIgnoreCase("info")) {
            Intent intent = new Intent(InstagramActivity.this, Info_act.class);
            intent.putExtra("soc", HOW_TO_INSTAGRAM);
            startActivity(intent);

        } else if (action.equalsIgnoreCase("download")) {
            onDownloadClick(downloadButtonView);
        }
    }

    @Override
    public void onTrayItemClick(int position, TrayItem trayItem) {
        String userID = String.valueOf(trayItem.getUser().getUserPk());
        try {
            if (!new FileUtils(this).isNetworkAvailable()) {
                FileUtils.showToast(this, getResources().getString(R.string.no_net_conn));
            } else if (instaApi != null) {
                progressBar.setVisibility(View.VISIBLE);
                instaApi.getUserStories(this.storyCallback, userID, "ds_user_id=" + SharedPrefsHelper.getInstance(this).preferences.getString("user_id", "") + "; sessionid=" + SharedPrefsHelper.getInstance(this).preferences.getString("session_id", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDownloadClick(View view) {
        String urlText = urlInput.getText().toString();
        if (urlText.equals("")) {
            FileUtils.showToast(this, getResources().getString(R.string.enter_url));
        } else if (!Patterns.WEB_URL.matcher(urlText).matches()) {
            FileUtils.showToast(this, getResources().getString(R.string.enter_valid_url));
        } else {
            try {
                FileUtils.prepareFolders();
                // Text without a scheme can pass the pattern check but makes new URL throw; the
                // catch only prints it, and no toast is shown.
                String host = new URL(urlInput.getText().toString()).getHost();
                Log.e("initViews: ", host);
                if (host.equals("www.instagram.com")) {
                    fetchPostInfo(urlInput.getText().toString());
                } else {
                    FileUtils.showToast(this, getResources().getString(R.string.enter_valid_url));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the package name "com.instagram.android" to FileUtils.openApp.
     */
    public void onOpenInstagramClick(View view) {
        FileUtils.openApp(this, "com.instagram.android");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 100 && resultCode == RESULT_OK) {
                intent.getStringExtra("key");
                if (Boolean.valueOf(SharedPrefsHelper.getInstance(this).preferences.getBoolean("IsInstaLogin", false))) {
                    loginSwitch.setChecked(true);
                    showStoriesView();
                    fetchStories();
                    return;
                }
                loginSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        exitDialog = new ExitAdDialog(this);
        appSettings.updateClickCount(true);

        if (appSettings.isClickBackLimitReached()) {

            if (!appSettings.getPackageQurekaId().equalsIgnoreCase("")) {
                exitDialog.showExitAd(this);

            } else {
                super.onBackPressed();
            }
        } else {
            appSettings.updateClickBackCount();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvovex.proxyfreevpn.R.layout.activity_instagram);

        context = this;
        appSettings = new PrefsStore(this);
        loadingDialog = new LoadingDialog(context);
        bannerHelper = new GameAdBanner(context);
        adHelper = new AdController(context);

        imageLayout = findViewById(R.id.relqq1);
        qqImage = findViewById(R.id.img_qq1);
        // The second banner is requested for every configuration, before and apart from the
        // ad-type branches below.
        bannerHelper.loadSecondBanner(qqImage, imageLayout);
        bannerImage = findViewById(R.id.b1);
        nativeAdView = findViewById(R.id.my_template);
        adLayout = findViewById(R.id.lvl);

        if (appSettings.isNativeBannerEnabled().equalsIgnoreCase("0")) {

            if (appSettings.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!appSettings.getPackageQurekaBanner().equalsIgnoreCase("")) {
                    bannerImage.setVisibility(View.VISIBLE);
                    adHelper.loadBanner(bannerImage);
                }
            } else if (appSettings.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!appSettings.getNativeId().equalsIgnoreCase("")) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadNativeAd();
                }
            } else if (appSettings.getDisplayAdType().equalsIgnoreCase("4")) {
                if (!appSettings.getNativeId().equalsIgnoreCase("")) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadNativeAd();
                }
            } else if (appSettings.getDisplayAdType().equalsIgnoreCase("5")) {

                if (!appSettings.getNativeId().equalsIgnoreCase("")) {
                    adLayout.setVisibility(View.VISIBLE);

                    loadNativeAd();
                }

            }
        }

        mainView = findViewById(R.id.view);
        infoButton = findViewById(R.id.imInfo);
        downloadButton = findViewById(R.id.login_btn1);
        pasteButton = findViewById(R.id.tv_paste);
        openInstagramButton = findViewById(R.id.LLOpenInstagram);
        userList = findViewById(R.id.RVUserList);
        loginImage = findViewById(R.id.tvLogin);
        loginLayout = findViewById(R.id.RLLoginInstagram);
        storiesLabel = findViewById(R.id.tvViewStories);
        loginSwitch = findViewById(R.id.SwitchLogin);
        storyList = findViewById(R.id.RVStories);
        progressBar = findViewById(R.id.pr_loading_bar);
        urlInput = findViewById(R.id.et_text);

        // Create the shared API client once and register this activity with it
        if (InstaApiClient.instance == null) {
            InstaApiClient.instance = new InstaApiClient();
        }
        // The shared client keeps a reference to the most recently created activity until it is
        // destroyed, so this assignment runs on every creation, not only when the client is new.
        InstaApiClient.activity = this;
        instaApi = InstaApiClient.instance;
        FileUtils.prepareFolders();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        infoButton.setOnClickListener(new InstagramInfoClickListener(this));
        downloadButton.setOnClickListener(new InstagramDownloadClickListener(this));
        pasteButton.setOnClickListener(new InstagramPasteClickListener(this));
        openInstagramButton.setOnClickListener(new InstagramOpenAppClickListener(this));
        // One span with horizontal orientation puts the user tray in a single scrolling row.
        GridLayoutManager userLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        userList.setLayoutManager(userLayoutManager);
        userList.setNestedScrollingEnabled(false);

        userLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The stored login flag decides whether the tray is fetched right away and which state the
        // switch starts in.
        if (Boolean.valueOf(SharedPrefsHelper.getInstance(this).preferences.getBoolean("IsInstaLogin", false))) {
            showStoriesView();
            fetchStories();
            loginSwitch.setChecked(true);
        } else {
            loginSwitch.setChecked(false);
        }
        loginImage.setOnClickListener(new InstagramLoginClickListener(this));
        loginLayout.setOnClickListener(new PrivateMediaClickListener(this));
        // Three columns scrolling vertically hold a single user's stories.
        GridLayoutManager storyLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        storyList.setLayoutManager(storyLayoutManager);
        storyList.setNestedScrollingEnabled(false);
        storyLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        context = this;
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        checkClipboard();
    }

    @Override
    public void onDestroy() {
        if (InstaApiClient.activity == this) {
            InstaApiClient.activity = null;
        }
        super.onDestroy();
    }
}
