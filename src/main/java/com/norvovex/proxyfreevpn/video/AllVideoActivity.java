/*
 * Shows the stored videos grouped by tag, and sends the user on to the saved-files screen, with
 * click counters in PrefsStore deciding whether an ad comes first. onCreate wires the views and
 * loads a banner. When online, it runs LoadVideosTask, which reads a JSON string from preferences,
 * groups its items by tag into videoMap and binds them through CategoryAdapter. The download image
 * sets nextScreen and calls showAdThenOpen, which shows an interstitial or goes straight to
 * openNextScreen. Back presses go through the same counters.
 */
package com.norvovex.proxyfreevpn.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.ads.ExitAdDialog;
import app.ads.FullscreenAd;
import app.ads.GameAdBanner;
import app.ads.LoadingDialog;
import app.ads.NetworkChecker;
import app.ads.PrefsStore;
import app.ui.AllVideoAdRunnable;
import app.ui.AllVideoCountdownTimer;
import app.ui.AllVideoDismissListener;
import app.ui.CategoryAdapter;
import app.ui.HouseAdClickListener;
import app.ui.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllVideoActivity extends AppCompatActivity {

    /**
     * openNextScreen reads nextScreen to pick its target: "crea" or "list". listJson and listTitle
     * are only used on the "list" path. This file only ever sets "crea".
     */
    public String nextScreen = "", listJson, listTitle;
    /**
     * Lower bound for the random interstitial index in showAdThenOpen.
     */
    public static final int defaultIndex = 0;
    public ImageView allDownloadImage, qq2Image;
    public RelativeLayout qq2Layout;
    public Context context;
    public RecyclerView recyclerView;
    public TextView noResultText;
    public PrefsStore prefs;
    public LoadingDialog loadingDialog;

    public CategoryAdapter categoryAdapter;
    /**
     * Receives every parsed item from every tag, in array order. Only videoMap feeds the adapter.
     */
    public ArrayList<MediaItem> videoList = new ArrayList<>();
    /**
     * Maps each tag to its items. The same map object is handed to CategoryAdapter, so later
     * changes to it are seen there.
     */
    public HashMap<String, ArrayList<MediaItem>> videoMap = new HashMap<>();
    public GameAdBanner bannerHelper;
    /**
     * Replaced with prefs.getAdList("qfull") each time the custom interstitial path runs. It can
     * come back null.
     */
    public ArrayList<FullscreenAd> adList = new ArrayList<>();
    public NetworkChecker networkChecker;
    public ExitAdDialog exitDialog;

    @Override
    public void onBackPressed() {
        // Each back press counts as a click. Once the back limit is reached and the package id is
        // non-empty, the exit ad is shown and super.onBackPressed() is not called here, so the
        // activity stays open.
        exitDialog = new ExitAdDialog(context);
        prefs.updateClickCount(true);
        if (prefs.isClickBackLimitReached()) {
            if (!prefs.getPackageQurekaId().equalsIgnoreCase("")) {
                exitDialog.showExitAd(this);
            } else {
                super.onBackPressed();
            }
        } else {
            // Below the limit, the back counter advances before super.onBackPressed() runs.
            prefs.updateClickBackCount();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video);
        // Set before the helpers are built, since they and the later code all use context rather
        // than this.
        context = this;
        networkChecker = new NetworkChecker(AllVideoActivity.this);
        allDownloadImage = (ImageView) findViewById(R.id.img_alldown);
        recyclerView = (RecyclerView) findViewById(R.id.rv_Cate);
        noResultText = (TextView) findViewById(R.id.tv_NoResult);

        prefs = new PrefsStore(context);
        loadingDialog = new LoadingDialog(context);
        bannerHelper = new GameAdBanner(context);
        qq2Image = (ImageView) findViewById(R.id.img_qq2);
        qq2Layout = (RelativeLayout) findViewById(R.id.relqq2);
        // The second banner is loaded whether or not the device is online.
        bannerHelper.loadSecondBanner( qq2Image, qq2Layout);
        // When offline, only a toast is shown. The list is never loaded and noResultText keeps the
        // visibility the layout gives it.
        if (networkChecker.isOnline()) {
            new LoadVideosTask().execute();
        } else {
            Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        allDownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openNextScreen reads nextScreen once any ad closes, so it must be set
                // before showAdThenOpen runs.
                nextScreen = "crea";
                showAdThenOpen();
            }
        });
    }

    /**
     * Reads preferences on a worker thread in doInBackground. It then parses and binds in
     * onPostExecute, which AsyncTask runs on the UI thread, where views may be touched.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        public String videoJson = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Defaults to "" when the key is absent, and an empty string skips parsing entirely.
            videoJson = prefs.prefs.getString("myvideo", "");
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Group the stored videos by their tag.
            try {
                if (videoJson != null) {
                    if (!videoJson.equalsIgnoreCase("")) {
                        // Each element must carry string fields name, video_link, image_link and
                        // tag. A missing one throws JSONException, which ends the loop; videoMap
                        // stays as it was, but videoList keeps the items already added.
                        JSONArray videoArray = new JSONArray(videoJson);
                        HashMap<String, ArrayList<MediaItem>> tempHash = new HashMap<>();
                        for (int i = 0; i < videoArray.length(); i++) {
                            JSONObject obj = videoArray.getJSONObject(i);
                            MediaItem item = new MediaItem();
                            // The value is discarded, but the call still throws when "name" is
                            // missing.
                            obj.getString("name");
                            item.url = obj.getString("video_link");
                            // title receives the image link, not the name.
                            item.title = obj.getString("image_link");
                            videoList.add(item);
                            ArrayList<MediaItem> itemList = new ArrayList<>();
                            itemList.add(item);
                            // Example: tags a, b, a give {"a": [first, third], "b": [second]}.
                            // Order within a tag follows array order.
                            if (tempHash.containsKey(obj.getString("tag"))) {
                                ArrayList<MediaItem> val = tempHash.get(obj.getString("tag"));
                                val.addAll(itemList);
                                tempHash.put(obj.getString("tag"), val);
                            } else {
                                tempHash.put(obj.getString("tag"), itemList);
                            }
                        }
                        // The map is replaced only after the whole array has parsed.
                        videoMap.clear();
                        videoMap.putAll(tempHash);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even if parsing failed, rendering whatever videoMap already holds.
            try {
                ArrayList<String> videoCategList = new ArrayList<>();
                if (videoMap.size() != 0) {
                    // HashMap iteration order is unspecified, so categories need not appear in
                    // JSON order.
                    for (Map.Entry<String, ArrayList<MediaItem>> vid_item : videoMap.entrySet()) {
                        if (vid_item.getValue().size() > 0) {
                            videoCategList.add(vid_item.getKey());
                        }
                    }

                    if (videoMap.size() > 0 && videoCategList.size() > 0) {
                        noResultText.setVisibility(View.GONE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        categoryAdapter = new CategoryAdapter(context, videoMap, videoCategList);
                        recyclerView.setAdapter(categoryAdapter);
                    } else {
                        noResultText.setVisibility(View.VISIBLE);
                    }
                } else {
                    noResultText.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Shows an interstitial first once the click limit is reached, then opens the next screen.
    public final void showAdThenOpen() {
        // Below the click limit, the click is counted with updateClickCount(false) and the next
        // screen opens at once. At the limit, display type "0" uses the custom dialog, "1" uses a
        // loading dialog and a delayed runnable, and any other value just opens the next screen.
        if (prefs.isClickLimitReached()) {
            if (prefs.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!prefs.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                    try {
                        // Full screen and not cancelable, so back cannot dismiss it; only
                        // close_btn, through AllVideoDismissListener, can.
                        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                        dialog.setCancelable(false);

                        dialog.setContentView(R.layout.dialog_layout);
                        RelativeLayout relative_back = (RelativeLayout) dialog.findViewById(R.id.relmain);
                        ImageView backImg = (ImageView) dialog.findViewById(R.id.gbgull);
                        adList = prefs.getAdList("qfull");
                        if (adList == null) {
                            openNextScreen();
                        } else if (adList.size() == 0) {
                            openNextScreen();
                        } else {
                            int min = defaultIndex;
                            int max = adList.size() - 1;
                            Random random = new Random();
                            // Gives an index in [0, size-1]. With 3 ads this is nextInt(3) + 0, so
                            // 0, 1 or 2.
                            int index = random.nextInt(max - min + 1) + min;
                            // Loaded as a GIF into the dialog's background image.
                            Glide.with(context).asGif().load(adList.get(index).image_url).into(backImg);
                            Button close_btn = (Button) dialog.findViewById(R.id.close_btn);

                            TextView txt_time = (TextView) dialog.findViewById(R.id.txt_num);

                            // The interval is stored as milliseconds in a string, so "5000"
                            // displays as 5. A non-numeric value throws, and the catch below
                            // opens the next screen without the dialog.
                            int time_last = (Integer.parseInt(prefs.getInterstitialInterval())) / 1000;
                            txt_time.setText(String.valueOf(time_last));

                            // The timer gets the full interval in milliseconds with 1000 ms ticks,
                            // plus the countdown text and close button it is given.
                            AllVideoCountdownTimer timer = new AllVideoCountdownTimer(AllVideoActivity.this, Integer.parseInt(prefs.getInterstitialInterval()), 1000, txt_time, close_btn);
                            timer.start();


                            // A tap anywhere on the ad background goes to HouseAdClickListener.
                            relative_back.setOnClickListener(new HouseAdClickListener(AllVideoActivity.this));

                            close_btn.setOnClickListener(new AllVideoDismissListener(AllVideoActivity.this, dialog));
                            dialog.show();
                        }
                    } catch (Exception e) {
                        // Any failure while building the dialog still opens the next screen, so
                        // navigation is not lost.
                        openNextScreen();
                    }
                } else {
                    openNextScreen();
                }

            } else if (prefs.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                    loadingDialog.showLoading();
                    // The loading dialog stays up during the 2000 ms delay before
                    // AllVideoAdRunnable runs on the main looper with this activity.
                    new Handler(getMainLooper()).postDelayed(new AllVideoAdRunnable(AllVideoActivity.this), 2000);
                } else {
                    openNextScreen();
                }
            } else {
                openNextScreen();
            }
        } else {
            prefs.updateClickCount(false);
            openNextScreen();
        }
    }

    public final void openNextScreen() {
        // Any other value opens nothing. "list" needs listJson and listTitle set first, and listJson
        // is read on the other side as a JSON list.
        if (nextScreen.equalsIgnoreCase("crea")) {
            // Started without finish(), so back returns to this list.
            startActivity(new Intent(context, CreationActivity.class));
        } else if (nextScreen.equalsIgnoreCase("list")) {
            startActivity(new Intent(context, DisplayCategoryActivity.class).putExtra("mylist", listJson).putExtra("mytitle", listTitle));
        }
    }


}
