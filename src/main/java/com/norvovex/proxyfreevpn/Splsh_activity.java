/*
 * Runs the launch screen. It preloads a splash interstitial or app-open ad from settings saved on
 * an earlier launch. It then posts the package name to an app-detail endpoint on a background task
 * and saves every returned field into shared preferences, along with house-ad image lists fetched
 * from a second URL. When the response arrives, the task may initialize the Hydra VPN SDK.
 * Depending on the ad type, it then opens MainActivity at once or posts SplashNavRunnable after 6
 * seconds or SplashHandoffRunnable after 9 seconds. The load callbacks, the task and the static
 * helpers share fields such as apiSuccess, showAttempted, readyToNavigate, mInterstitialAd and
 * appOpenAd, and these decide whether an ad is shown or the app moves on.
 */
package com.norvovex.proxyfreevpn;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.anchorfree.hydrasdk.HydraSDKConfig;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdContextHolder;
import app.ads.AdController;
import app.ads.BannerAd;
import app.ads.FullscreenAd;
import app.ads.NativeImageAd;
import app.ads.NetworkChecker;
import app.ads.PrefsStore;

import app.launch.SplashAdCallback;
import app.launch.SplashHandoffRunnable;
import app.launch.SplashNavRunnable;
import app.vpn.session.HydraSdkConfigBuilder;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splsh_activity extends AppCompatActivity {
    //this is interstitial ad
    public InterstitialAd mInterstitialAd;

    /**
     * Static, so it keeps its value for the whole process rather than per activity instance;
     * showAppOpenAd refuses to show a second app-open ad while it is true.
     */
    public static boolean isAdShowing;

    /**
     * Set from the stored video ad id once the API call succeeds; the first-launch branch of
     * onPostExecute checks it before loading an app-open ad.
     */
    public static String unitId = "";

    /**
     * One request object reused for every interstitial load made by this activity.
     */
    public AdRequest adRequest = new AdRequest.Builder().build();

    //this is boolean for ad will be load or not
    public boolean apiSuccess = false;
    //this is class for house ads and the context holder
    public AdController adController;
    public AdContextHolder adContextHolder;
    //this is class for check network avaiable or not
    public NetworkChecker networkChecker;

    /**
     * These lists are filled from the house-ad JSON, and each list is re-serialized with Gson into
     * preferences after every added item, so the stored value always holds the whole list so far.
     */
    public ArrayList<NativeImageAd> nativeAds = new ArrayList<>();
    public ArrayList<BannerAd> bannerAds = new ArrayList<>();
    public ArrayList<FullscreenAd> fullAds = new ArrayList<>();
    //this is context of class
    public Context context;
    //this is for video_id
    public String videoAdId = "";
    /**
     * ad_mode is the display ad type and ad_type the full-ad setting, both read in onCreate before
     * this launch's API response is stored, so they reflect the previous launch's configuration.
     */
    public String ad_mode = "";
    public String ad_type = "";
    public Class<?> nextActivity;

    //for shared preference
    public PrefsStore appPref;

    /**
     * Kept as a field so the callback object stays referenced while AppOpenAd.load is still
     * pending.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Stays null until an app-open ad loads; it is reset to null after the ad is dismissed or
     * fails to show, and loadAppOpenAd skips loading while it is non-null.
     */
    public AppOpenAd appOpenAd = null;

    /**
     * True when both VPN values were already stored at startup; onPostExecute calls initVpnSdk
     * only when this is false.
     */
    public boolean shouldInitVpnSDK = false;

    /**
     * Makes sure the app-open load callback triggers showAppOpenAd at most once.
     */
    public boolean showAttempted = false;
    /**
     * Checked before navigating from a failed or missing interstitial; it starts false and nothing
     * in this activity sets it.
     */
    public boolean readyToNavigate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splsh);

        //this is context for this file
        context = Splsh_activity.this;
        adController = new AdController(context);

        appPref = new PrefsStore(context);
        adContextHolder = new AdContextHolder(context);
        networkChecker = new NetworkChecker(context);

        // All three values come from preferences written by an earlier run of AppDetailTask; on a
        // first launch they are still empty, so nothing is preloaded here.
        ad_type = appPref.isFullEnabled();
        ad_mode = appPref.getDisplayAdType();
        videoAdId = appPref.getVideoAdId();

        // Checked against the stored values before the new response overwrites them, so it tells
        // whether an earlier launch already saved the VPN values.
        if(!appPref.getPackageMid().equalsIgnoreCase("") && !appPref.getPackageInterstitial().equalsIgnoreCase("")) {
            shouldInitVpnSDK = true;
        }
        // preload the splash ad only when an ad type and a display mode are configured
        if(ad_type!=null){

            // The empty branches mean no splash ad is preloaded: full-ad setting "" or "1", or a
            // null or empty display mode. Only "0" (interstitial) and "2" (app-open ad with a
            // non-empty video id) start a load.
            if (ad_type.equalsIgnoreCase("") || ad_type.equalsIgnoreCase("1")){
            }else if(ad_mode==null){
            }else if(ad_mode.equalsIgnoreCase("")){
            }else if (ad_type.equals("0")){
                loadInterstitialByType();

            }else if (ad_type.equalsIgnoreCase("2")){
                if (videoAdId != null && !videoAdId.equalsIgnoreCase("")) {
                    loadAppOpenAd();
                }
            }

        }

        //this is condition for net available or not
        if (networkChecker.isOnline()) {
            // The HTTP call runs in doInBackground, off the main thread; results reach the UI
            // through onPostExecute.
            AppDetailTask appDetailTask = new AppDetailTask();
            appDetailTask.execute();

        } else {
            // When offline no request is made and nothing navigates, so the user stays on the
            // splash screen.
            Toast.makeText(context, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadInterstitial() {

        // An empty stored id means interstitials are off, and no load is started.
        if (!appPref.getInterstitialAdId().equalsIgnoreCase("")) {
            InterstitialAd.load(context, appPref.getInterstitialAdId(), adRequest,
                    new AdLoadCallback());
        }

    }

    /**
     * Load callback of the splash interstitial; a loaded ad reports to SplashAdCallback.
     */
    public class AdLoadCallback extends InterstitialAdLoadCallback {
                        public final Splsh_activity splash = Splsh_activity.this;

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // Keeps the loaded ad for showInterstitialOrNavigate; the ad is not
                            // shown here, only wired to SplashAdCallback for its full-screen
                            // events.
                            mInterstitialAd = interstitialAd;
                            interstitialAd.setFullScreenContentCallback(new SplashAdCallback(this));
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the ad makes showInterstitialOrNavigate fall through to its
                            // navigation path. Navigation happens here only if readyToNavigate is
                            // already true; otherwise the splash stays until something else moves
                            // on.
                            mInterstitialAd = null;
                            if (readyToNavigate) {
                                openMainActivity();
                            }
                        }
    }

    public final void loadInterstitialByType() {
        // Only display types "1", "4" and "5" load an interstitial, all the same way; any other
        // value, for example "3", loads nothing.
        if (appPref.getDisplayAdType().equalsIgnoreCase("1")) {
            loadInterstitial();
        } else if (appPref.getDisplayAdType().equalsIgnoreCase("4")) {
            loadInterstitial();
        } else if (appPref.getDisplayAdType().equalsIgnoreCase("5")) {
            loadInterstitial();
        }
    }

    public void loadAppOpenAd() {
        // An already loaded ad is reused, so repeated calls (from onCreate and again from
        // onPostExecute) do not start a second load.
        if (appOpenAd != null) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // The ad is shown only after the API call succeeded, and only once; if it
                        // loads before the API answers, it is kept in appOpenAd and left to the
                        // delayed runnable.
                        if (apiSuccess && !showAttempted) {
                            showAttempted = true;
                            showAppOpenAd();
                        }
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        // The ad unit id is read fresh from preferences, so on a first launch it uses the value
        // just saved by the API response.
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                this, appPref.getVideoAdId(), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public class AppDetailTask extends AsyncTask<Void, Void, Void> {
        public String response = "";
        public final Splsh_activity splash = Splsh_activity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();

            // The package name is the only form field sent, so the server returns settings for
            // this app.
            names.add("pname");
            values.add(getPackageName());

            // Throws NullPointerException before any network work if the holder was not created in
            // onCreate.
            Objects.requireNonNull(adContextHolder);
            try {
                // form-encode every name and value for the POST body
                FormBody.Builder formBuilder = new FormBody.Builder();
                // names and values are parallel lists, matched by index.
                for (int i = 0; i < names.size(); i++) {
                    String fieldName = names.get(i);
                    String fieldValue = values.get(i);
                    formBuilder.add(fieldName, fieldValue);
                }

                // The base URL comes from the system property when set, otherwise from the
                // default; the fixed endpoint path is appended to it.
                String apiUrl = System.getProperty("stub.api.example", "https://api.example") + "/projects/ad_king/api/app_detail.php";
                // Percent-encodes spaces so that a base URL containing spaces still forms a valid
                // URL.
                apiUrl = apiUrl.replace(" ", "%20");

                FormBody body = formBuilder.build();

                Request request = new Request.Builder()
                        .url(apiUrl)
                        .post(body)
                        .build();

                // One-minute connect, read and write timeouts, so a slow server can hold the
                // splash screen for minutes before the task falls back to a null response.
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES);
                OkHttpClient client = clientBuilder.build();

                Response httpResponse = client.newCall(request).execute();

                // A non-2xx status and any exception both leave response null, which onPostExecute
                // reports with the "Something Wrong" toast.
                if (httpResponse.isSuccessful()) {
                    response = httpResponse.body().string();
                } else {
                    response = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }

            if (response != null) {
                try {
                    // An empty body skips parsing; onPostExecute then does nothing at all, neither
                    // a toast nor navigation.
                    if (!response.equalsIgnoreCase("")) {
                        //this is main object creation
                        JSONObject mainobj = new JSONObject(response);
                        // apiSuccess is set before the fields are stored, so a missing field below
                        // still leaves it true even though getString throws and the later writes
                        // are skipped.
                        if (mainobj.getString("Success").equalsIgnoreCase("True")) {
                            apiSuccess = true;

                            // Each value is committed synchronously as soon as it is read. If a
                            // key is missing, getString throws JSONException into the catch below,
                            // and the values committed before it stay saved.
                            appPref.editor.putString("is_full", mainobj.getString("is_full"));
                            appPref.editor.commit();
                            appPref.editor.putString("is_banner", mainobj.getString("is_banner"));
                            appPref.editor.commit();
                            appPref.editor.putString("is_native", mainobj.getString("is_native"));
                            appPref.editor.commit();
                            appPref.editor.putString("is_native_banner", mainobj.getString("is_native_banner"));
                            appPref.editor.commit();

                            appPref.editor.putString("interstitial_ad", mainobj.getString("interstitial_ad"));
                            appPref.editor.commit();
                            appPref.editor.putString("banner_ad", mainobj.getString("banner_ad"));
                            appPref.editor.commit();
                            appPref.editor.putString("video_ad", mainobj.getString("video_ad"));
                            appPref.editor.commit();
                            appPref.editor.putString("native_id", mainobj.getString("native_id"));
                            appPref.editor.commit();
                            appPref.editor.putString("display_ad_type", mainobj.getString("display_ad_type"));
                            appPref.editor.commit();

                            appPref.editor.putString("queurl", mainobj.getString("q_link"));
                            appPref.editor.commit();
                            appPref.editor.putString("qgame", mainobj.getString("q_small_img"));
                            appPref.editor.commit();
                            appPref.editor.putString("queimg2", mainobj.getString("q_large_img"));
                            appPref.editor.commit();

                            appPref.editor.putString("package_qureka_interstital", mainobj.getString("package_qureka_interstital"));
                            appPref.editor.commit();
                            appPref.editor.putString("package_qureka_banner", mainobj.getString("package_qureka_banner"));
                            appPref.editor.commit();
                            appPref.editor.putString("package_qureka_native", mainobj.getString("package_qureka_native"));
                            appPref.editor.commit();
                            appPref.editor.putString("package_qureka_id", mainobj.getString("package_qureka_id"));
                            appPref.editor.commit();

                            appPref.editor.putString("package_mid", mainobj.getString("package_mid"));
                            appPref.editor.commit();
                            appPref.editor.putString("package_intersital", mainobj.getString("package_intersital"));
                            appPref.editor.commit();

                            appPref.editor.putString("gfs_1", mainobj.getString("gfs_1"));
                            appPref.editor.commit();
                            appPref.editor.putString("gfs_2", mainobj.getString("gfs_2"));
                            appPref.editor.commit();
                            appPref.editor.putString("gfs_3", mainobj.getString("gfs_3"));
                            appPref.editor.commit();
                            appPref.editor.putString("gfs_4", mainobj.getString("gfs_4"));
                            appPref.editor.commit();
                            appPref.editor.putString("ad_fail", mainobj.getString("ad_fail"));
                            appPref.editor.commit();

                            appPref.editor.putString("afs_2", mainobj.getString("afs_2"));
                            appPref.editor.commit();
                            appPref.editor.putString("afs_1", mainobj.getString("afs_1"));
                            appPref.editor.commit();
                            appPref.editor.putString("afs_4", mainobj.getString("afs_4"));
                            appPref.editor.commit();
                            appPref.editor.putString("afs_3", mainobj.getString("afs_3"));
                            appPref.editor.commit();

                            appPref.editor.putString("privacy_link", mainobj.getString("privacy_link"));
                            appPref.editor.commit();
                            appPref.editor.putString("app_id", mainobj.getString("app_id"));
                            appPref.editor.commit();
                            appPref.editor.putString("ad", mainobj.getString("ad"));
                            appPref.editor.commit();
                            // The data array is stored as its JSON text, to be parsed again by
                            // whoever reads the key.
                            appPref.editor.putString("data", mainobj.getJSONArray("data").toString());
                            appPref.editor.commit();

                            // Written through a fresh editor instead of appPref.editor, under the
                            // key myvideo.
                            appPref.prefs.edit().putString("myvideo", mainobj.getJSONArray("tiktok").toString()).commit();

                            unitId = appPref.getVideoAdId();

                            // Both counters start from the ad_fail value just saved; for example,
                            // "3" sets clickcount and clickbackcount to 3. A non-numeric value
                            // throws NumberFormatException, which the catch below absorbs, and the
                            // house-ad fetch is skipped.
                            appPref.editor.putInt("clickcount", Integer.parseInt(appPref.prefs.getString("ad_fail", "0")));
                            appPref.editor.commit();
                            appPref.editor.putInt("clickbackcount", Integer.parseInt(appPref.prefs.getString("ad_fail", "0")));
                            appPref.editor.commit();

                            // Safe to block here because doInBackground runs off the main thread;
                            // the URL is the gfs_1 value stored just above.
                            String jsonString = fetchGfsContent(Splsh_activity.this);
                            if (jsonString != null && !jsonString.equalsIgnoreCase("")) {
                                JSONObject object = new JSONObject(jsonString);
                                // Nativeqq is read as a string and parsed again, so it works
                                // whether the server sends a nested object or a JSON-encoded
                                // string.
                                JSONObject houseAds = new JSONObject(object.getString("Nativeqq"));
                                JSONArray fullAdArray = houseAds.getJSONArray("intdata");
                                for (int i = 0; i < fullAdArray.length(); i++) {
                                    JSONObject jsonObject = fullAdArray.getJSONObject(i);
                                    FullscreenAd fullAd = new FullscreenAd();
                                    fullAd.image_url = jsonObject.getString("i_image");

                                    fullAds.add(fullAd);
                                    // Rewrites the whole list on each pass; with three entries
                                    // there are three writes, and the last one holds all three
                                    // images.
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appPref.context).edit();
                                    editor.putString("qfull", new Gson().toJson(fullAds));
                                    editor.apply();
                                }
                                JSONArray nativeAdArray = houseAds.getJSONArray("data");
                                for (int i = 0; i < nativeAdArray.length(); i++) {
                                    JSONObject jsonObject = nativeAdArray.getJSONObject(i);
                                    NativeImageAd nativeAd = new NativeImageAd();
                                    nativeAd.image_url = jsonObject.getString("n_image");

                                    nativeAds.add(nativeAd);
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appPref.context).edit();
                                    editor.putString("qnative", new Gson().toJson(nativeAds));
                                    editor.apply();
                                }
                                JSONArray bannerAdArray = houseAds.getJSONArray("largebnrdata");
                                for (int i = 0; i < bannerAdArray.length(); i++) {
                                    JSONObject jsonObject = bannerAdArray.getJSONObject(i);
                                    BannerAd bannerAd = new BannerAd();
                                    bannerAd.image_url = jsonObject.getString("lb_image");

                                    bannerAds.add(bannerAd);
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appPref.context).edit();
                                    editor.putString("qbanner", new Gson().toJson(bannerAds));
                                    editor.apply();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (response != null) {
                if (!response.equalsIgnoreCase("")) {

                    try {
                        // The SDK is initialized only when startup found no stored VPN values;
                        // initVpnSdk re-reads them from preferences, so on a first launch it uses
                        // the values this response just saved.
                        if (!Splsh_activity.this.shouldInitVpnSDK) {
                            Splsh_activity.this.initVpnSdk();
                        }
                    }catch (Exception e){ e.printStackTrace(); }

                    try {
                        // The body is parsed again here because doInBackground keeps only the raw
                        // string.
                        JSONObject mainobj = new JSONObject(response);
                        if (mainobj.getString("Success").equalsIgnoreCase("True")) {

                            // Taken when the previous launch had already configured a splash ad,
                            // which onCreate then started preloading; this branch only schedules
                            // the handoff.
                            if (ad_type != null && !ad_type.equalsIgnoreCase("") && !ad_type.equalsIgnoreCase("1") && ad_mode!=null && !ad_mode.equalsIgnoreCase("")){
                                if (!ad_type.equalsIgnoreCase("") && !ad_type.equalsIgnoreCase("1")) {
                                    if (ad_type.equalsIgnoreCase("0")) {
                                        // Waits 6 seconds so the interstitial preloaded in
                                        // onCreate has time to load.
                                        new Handler().postDelayed(new SplashNavRunnable(AppDetailTask.this), 6000);

                                    } else if (ad_type.equalsIgnoreCase("2")) {
                                        if (!videoAdId.equalsIgnoreCase("") && videoAdId != null) {

                                            final Handler handler = new Handler(Looper.getMainLooper());
                                            // Posted on the main looper with a 9-second delay,
                                            // giving the app-open ad started in onCreate time to
                                            // load.
                                            handler.postDelayed(new SplashHandoffRunnable(AppDetailTask.this), 9000);

                                        } else {
                                            openMainActivity();
                                        }
                                    } else {
                                        openMainActivity();
                                    }
                                } else {
                                    openMainActivity();
                                }
                            }else{

                                // Taken on a first launch or when the old settings had no splash
                                // ad; it uses the freshly stored value and starts the ad load only
                                // now, before scheduling the same delayed handoff.
                                if(appPref.isFullEnabled().equalsIgnoreCase("0")){
                                    loadInterstitialByType();
                                    new Handler().postDelayed(new SplashNavRunnable(AppDetailTask.this), 6000);
                                }else if (appPref.isFullEnabled().equalsIgnoreCase("2")){
                                    // unitId was set from the video ad id during doInBackground;
                                    // an empty id skips the ad and opens MainActivity straight
                                    // away.
                                    if (!unitId.equalsIgnoreCase("")) {
                                        loadAppOpenAd();
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new SplashHandoffRunnable(AppDetailTask.this), 9000);
                                    } else {

                                        openMainActivity();

                                    }
                                }else{
                                    openMainActivity();
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Only a toast; no navigation follows, so the splash screen stays open.
                Toast.makeText(context, "Something Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static, and reads the gfs_1 URL through the given activity's preferences. Any error is
     * printed, and the text read so far is returned; an empty or malformed URL returns "".
     */
    public static String fetchGfsContent(Splsh_activity splash) {
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(splash.appPref.prefs.getString("gfs_1", ""));

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set here, at 60 seconds.
            conn.setConnectTimeout(60000);

            BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));

            String output;
            // Lines are joined with no separator, which is harmless for JSON but drops line breaks
            // inside string values.
            while ((output = br.readLine()) != null) {
                sb.append(output);
            }
            br.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public final void openMainActivity(){
        // finish() after starting MainActivity removes the splash screen from the back stack, so
        // Back does not return to it.
        Intent i = new Intent(Splsh_activity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    public void showAppOpenAd() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (isAdShowing || appOpenAd == null) {
            Log.d("SplashActivity", "Can not show ad.");
            openMainActivity();
            return;
        } else {
            Log.d("SplashActivity", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        /** Called when fullscreen content is dismissed. */
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad and the static flag lets a later app-open ad be
                            // shown before moving on.
                            appOpenAd = null;
                            isAdShowing = false;
                            Log.e("SplashActivity", "Dismiss");
                            openMainActivity();
                        }

                        /** Called when fullscreen content failed to show. */
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // isAdShowing is not touched here because it is set only in
                            // onAdShowedFullScreenContent, which does not run when showing fails.
                            appOpenAd = null;
                            Log.e("SplashActivity", "show content fail");
                            openMainActivity();
                        }

                        /** Called when fullscreen content is shown. */
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.e("SplashActivity", "show content");
                            isAdShowing = true;
                        }
                    });
            // Navigation after this call happens only from the dismiss or failure callbacks above.
            appOpenAd.show(Splsh_activity.this);
        }
    }


    //Splash Full Ad
    public static void showInterstitialOrNavigate(Splsh_activity splash) {
        // With no interstitial id, or no loaded ad, the app moves on only if readyToNavigate is
        // true. A loaded ad is shown, and its full-screen events go to the SplashAdCallback
        // attached when it loaded.
        if (!splash.appPref.getInterstitialAdId().equalsIgnoreCase("")) {
            InterstitialAd interstitialAd = splash.mInterstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(splash);
            } else {
                if (splash.readyToNavigate) {
                    splash.openMainActivity();
                }
            }
        } else {
            if (splash.readyToNavigate) {
                splash.openMainActivity();
            }
        }
    }

    public void initVpnSdk() {

        NotificationChannel channel = null;
        // Notification channels exist from Android 8.0 (API 26) on, and notifications posted there
        // need one; the id "vpn" matches the channelId given to NotificationConfig below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel("vpn", "Sample VPN", importance);
            channel.setDescription("VPN notification");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Both stored values must be non-empty; otherwise only the channel is created and the SDK
        // is not initialized.
        if(!appPref.getPackageMid().equalsIgnoreCase("") && !appPref.getPackageInterstitial().equalsIgnoreCase("")) {


            ClientInfo.Builder clientInfoBuilder = ClientInfo.newBuilder();
            // The stored interstitial package value becomes the client's base URL and the stored
            // mid value its carrier id.
            clientInfoBuilder.baseUrl(appPref.getPackageInterstitial());
            clientInfoBuilder.carrierId(appPref.getPackageMid());
            ClientInfo clientInfo = clientInfoBuilder.build();


            NotificationConfig notificationConfig = NotificationConfig.newBuilder()
                    .title(getResources().getString(R.string.app_name))
                    .channelId("vpn")
                    .build();


            // log level 2, also applied to the current SDK logger
            HydraSdk.setLoggingLevel(Log.VERBOSE);

            HydraSdkConfigBuilder configBuilder = HydraSDKConfig.newBuilder();
            // Auto-connect and IDFA are switched on and SDK logging is switched off, even though
            // the logging level above is verbose.
            configBuilder.setAutoConnect(true);
            configBuilder.setIdfaEnabled(true);
            configBuilder.setLogEnabled(false);

            HydraSdk.init(this, clientInfo, notificationConfig, new HydraSDKConfig(configBuilder));
        }
    }


}
