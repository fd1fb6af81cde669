/*
 * Home screen that may show a promo dialog and a configured native ad, asks for storage
 * permission, and routes the start button through an ad gate on the way to the next screen. The
 * choices come from PrefsStore getters and raw prefs strings, where the values "0", "1" and "4"
 * select the ad path. The start handler and showFullscreenDialog both lead to openNextScreen,
 * which picks the next activity from app_id and the app mode. Permission requests use code 1011 on
 * API 30 and up and REQUEST_PERMISSION_CODE below, and onRequestPermissionsResult re-asks under
 * the code it received.
 */
package com.norvovex.proxyfreevpn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvovex.proxyfreevpn.videodownloader.Video_downloader;
import com.norvovex.proxyfreevpn.vpn.Main_vpn_act;

import app.ads.AdController;
import app.ads.FullscreenAd;
import app.ads.InterstitialAdManager;
import app.ads.LoadingDialog;
import app.ads.NativeAdLoader;
import app.ads.PrefsStore;

import app.launch.AdGateRunnable;
import app.launch.DismissDialogListener;
import app.launch.OpenChromeTabListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {


        /**
         * Set to 4 in onCreate, where it bounds a random draw of 0 to 4.
         */
        public int maxRandom;
        public ImageView moreButton, privacyButton, shareButton, rateButton, startButton, bannerImage;
        public ScrollView adContainer;
        public FrameLayout adPlaceholder;
        public Context context;
        public AdController adController;
        public NativeAdLoader nativeAdLoader;
        public LoadingDialog loadingDialog;
        /**
         * Overwritten with getAdList("qfull") on each showFullscreenDialog call, so the initial
         * empty list matters only until then.
         */
        public ArrayList<FullscreenAd> fullAds = new ArrayList<>();
        public PrefsStore config;

    /**
     * Used for the combined read and write request on API 23 to 29. The read-only request on API
     * 30 and up uses the literal 1011 instead.
     */
    private static final int REQUEST_PERMISSION_CODE = 1001;

    public static final int DEFAULT_FLAG = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        config = new PrefsStore(this);
        // Shown by the start handler for type "1" during the 3000 ms wait before AdGateRunnable
        // runs.
        loadingDialog = new LoadingDialog(context);
        InterstitialAdManager.loadAd();

        adController =  new AdController(context);

        SharedPreferences sharedPref =  context.getSharedPreferences("PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        LinearLayout native_LinearLayout = findViewById(R.id.lin_native);


        this.adContainer = findViewById(R.id.llAdContainer);
        this.bannerImage = findViewById(R.id.qntv);
        this.adPlaceholder = findViewById(R.id.fl_adplaceholder);
        nativeAdLoader = new NativeAdLoader(this);

        maxRandom = 4;

        new Random().nextInt((maxRandom - 0) + 1);

        // The promo dialog appears only when the "ad" preference is "0" and getQgame is non-empty.
        // A missing "ad" key reads as "" and skips it. Because it is not cancelable, back and
        // outside taps leave it open, and only the listeners on img_no and lin act on it.
        if(config.prefs.getString("ad","").equalsIgnoreCase("0") && (!config.getQgame().equalsIgnoreCase("")))
        {

            final Dialog dialog = new Dialog(context, R.style.TransparentBackground);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.main_page_dialog);
            dialog.setCancelable(false);

            ImageView img_no = dialog.findViewById(R.id.img_no);
            ImageView lin = dialog.findViewById(R.id.lin);

            // The blink2 animation is attached to lin, the tappable area that opens the link.
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.blink2);

            lin.setAnimation(myFadeInAnimation);

            img_no.setOnClickListener(new DismissDialogListener(this, dialog));

            lin.setOnClickListener(new OpenChromeTabListener(this, dialog));

            dialog.show();
        }




        // Display types "0" and "4" behave alike: they hide the scroll container and load a qnative ad
        // into bannerImage. Type "1" loads the native ad into adPlaceholder. Each needs a
        // non-empty id, and any other type leaves the layout as inflated.
        if (config.isNativeEnabled().equalsIgnoreCase("0")){

            if (config.getDisplayAdType().equalsIgnoreCase("0")) {

                if (!config.getPackageQurekaNative().equalsIgnoreCase("")) {
                    adContainer.setVisibility(View.GONE);
                    bannerImage.setVisibility(View.VISIBLE);
                    adController.loadNative(bannerImage);
                }

            } else if (config.getDisplayAdType().equalsIgnoreCase("4")) {
                if (!config.getPackageQurekaNative().equalsIgnoreCase("")) {
                    adContainer.setVisibility(View.GONE);
                    bannerImage.setVisibility(View.VISIBLE);
                    adController.loadNative(bannerImage);
                }

            } else if (config.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!config.getNativeId().equalsIgnoreCase("")) {
                    nativeAdLoader.showNativeAd(this, adPlaceholder);
                }

            }
        }

        //------------------------------------To get storage Access
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 (R) and up, only READ_EXTERNAL_STORAGE is checked.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissions();
            }
        } else {
            // Below API 30, the request runs only when read and write are both ungranted. If
            // either is granted, nothing is asked here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissions();
            }
        }

        moreButton = findViewById(R.id.more);

        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the limit, the display ad type picks the gate. Types "0" and "4" show the
                // fullscreen dialog when an interstitial link exists. Type "1" shows the loading
                // dialog and waits 3000 ms when an interstitial id exists. Any other type, or an
                // empty link or id, goes straight to openNextScreen. Below the limit, the count is
                // updated with false and the next screen opens at once.
                if (config.isClickLimitReached())
                {
                    if (config.getDisplayAdType().equalsIgnoreCase("0")) {
                        if(!config.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                            showFullscreenDialog();
                        } else {
                            openNextScreen();
                        }
                    } else if (config.getDisplayAdType().equalsIgnoreCase("1")) {

                        if (!config.getInterstitialAdId().equalsIgnoreCase(""))
                        {
                            loadingDialog.showLoading();
                            // The Handler is bound to the main looper, so AdGateRunnable runs on
                            // the UI thread 3 seconds later and receives this activity.
                            new Handler(getMainLooper()).postDelayed(new AdGateRunnable(MainActivity.this), 3000);

                        } else {
                            openNextScreen();
                        }

                    } else if (config.getDisplayAdType().equalsIgnoreCase("4")) {
                        if(!config.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                            showFullscreenDialog();
                        } else {
                            openNextScreen();
                        }
                    } else {
                        openNextScreen();
                    }
                } else {
                    config.updateClickCount(false);
                    openNextScreen();
                }
            }
        });


        // The More button works only when "afs_1" is "0". Any other value, including a missing key
        // read as "", hides the button.
        if (config.prefs.getString("afs_1","").equalsIgnoreCase("0")) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(MainActivity.this, More_act.class);
                    startActivity(i);
                }
            });
        } else {
            moreButton.setVisibility(View.GONE);
        }

        privacyButton = findViewById(R.id.privacy);

        shareButton = findViewById(R.id.share);
        rateButton = findViewById(R.id.rate);

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same Custom Tabs launch as the privacy button in Coming_act. An empty link does
                // nothing.
                if(!config.getPrivacyLink().equalsIgnoreCase(""))
                {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    Intent intent = customTabsIntent.intent;
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
                            context.getResources().getColor(R.color.black));
                    customTabsIntent.launchUrl(context, Uri.parse(config.getPrivacyLink()));
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Any exception from building or starting the chooser is swallowed, so a failed
                // share leaves the screen unchanged.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"+
                            "https://play.google.com/store/apps/details?id="+getPackageName());
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch(Exception e) {}

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no app handles the market: URI, the ActivityNotFoundException falls back to
                // the store web URL.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
            }

        });
    }

    /**
     * Re-reads both permission states itself, so callers pass nothing. API 30 and up asks only for
     * read, under code 1011. API 23 to 29 asks for both, under REQUEST_PERMISSION_CODE, when
     * neither is granted. Below API 23 nothing is requested, since permissions are granted at
     * install there.
     */
    public void requestStoragePermissions() {
        int permissionCheckRead = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheckWrite = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            if (permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1011);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (permissionCheckRead != PackageManager.PERMISSION_GRANTED && permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_CODE);
            }
        }
    }

    /**
     * Builds a non-cancelable fullscreen dialog with a random image from the "qfull" list and a
     * countdown that reveals the close button. A tap on the body opens
     * getPackageQurekaInterstitial in a Custom Tab. Closing the dialog resets the click count and
     * opens the next screen. A null list skips the dialog and does both at once. An empty list
     * still shows the dialog, only without an image.
     */
    public void showFullscreenDialog() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout);

        RelativeLayout relmain = dialog.findViewById(R.id.relmain);

        ImageView imageView = dialog.findViewById(R.id.gbgull);

        fullAds = config.getAdList("qfull");

        if (fullAds != null) {
            if (fullAds.size() != 0) {
                int min = 0;
                int max = fullAds.size() - 1;
                Random r = new Random();
                // max - min + 1 equals the list size, so index runs from 0 to size - 1; with 3 items
                // it is 0, 1 or 2.
                int index = r.nextInt(max - min + 1) + min;
                Glide.with(context)
                        .load(fullAds.get(index).image_url).into(imageView);
            }

            final Button btn_ok = dialog.findViewById(R.id.close_btn);
            final TextView txt_number = dialog.findViewById(R.id.txt_num);

            // The interval string is treated as milliseconds: with "5000", the label starts at 5
            // and the timer runs 5 seconds. A non-numeric value makes parseInt throw
            // NumberFormatException before the dialog shows.
            txt_number.setText(String.valueOf(Integer.parseInt(config.getInterstitialInterval()) / 1000));
            new CountDownTimer(Integer.parseInt(config.getInterstitialInterval()), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 4999 ms remaining shows 4.
                    long secondsRemaining = millisUntilFinished / 1000;
                    Log.e("TAG", "onTick: " + secondsRemaining);
                    txt_number.setText(secondsRemaining + "");
                }

                @Override
                public void onFinish() {
                    // When the timer ends, the number is hidden and the close button takes its
                    // place.
                    txt_number.setVisibility(View.GONE);
                    btn_ok.setVisibility(View.VISIBLE);
                    cancel();
                }
            }.start();

            // A tap on relmain opens the interstitial link but leaves the dialog up and the
            // countdown running.
            relmain.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {

                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    Intent intent = customTabsIntent.intent;
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
                            context.getResources().getColor(R.color.black));
                    customTabsIntent.launchUrl(context, Uri.parse(config.getPackageQurekaInterstitial()));

                }
            });

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The click count is reset only here and on the null-list path, so only after
                    // the fullscreen gate has been passed.
                    config.resetClickCount();
                    openNextScreen();

                }
            });



            dialog.show();
        } else {
            config.resetClickCount();
            openNextScreen();
        }
    }



    /**
     * When "app_id" is "0", the app mode picks the screen: "0", "2", "3" and "4" open the VPN
     * screen, "1" opens the video downloader, and any other value opens nothing. Any other app_id
     * opens Coming_act.
     */
    public final void openNextScreen() {
        // A missing app_id reads as "" and so leads to Coming_act.
        if (config.prefs.getString("app_id","").equalsIgnoreCase("0")) {
            if (config.getAppMode().equalsIgnoreCase("0") || config.getAppMode().equalsIgnoreCase("2") || config.getAppMode().equalsIgnoreCase("3") || config.getAppMode().equalsIgnoreCase("4")) {
                Intent intent = new Intent(MainActivity.this, Main_vpn_act.class);
                startActivity(intent);
            } else if (config.getAppMode().equalsIgnoreCase("1")) {
                Intent intent = new Intent(MainActivity.this, Video_downloader.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(MainActivity.this, Coming_act.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The click count is updated with true before the dialog appears, whether or not the user
        // then exits.
        config.updateClickCount(true);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Cancelable, so back or an outside tap just closes the dialog and keeps the app open.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.back_dialog);

        TextView txtdialog = dialog.findViewById(R.id.txtdialog);
        ImageView btn_yes = dialog.findViewById(R.id.btn_yes);
        ImageView btn_no = dialog.findViewById(R.id.btn_no);

        dialog.show();

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission state is re-read from the system, and grantResults is not consulted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int permissionCheckWrite = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckRead = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (requestCode == 1011) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Asked again only while the system would still show the request, so a denial
                // for good ends the asking.
                if (permissionCheckRead != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1011);
                }
            }
        }
        // Same rule for the combined request: it is repeated only while read and write are both
        // missing and the read rationale flag is set.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (permissionCheckRead != PackageManager.PERMISSION_GRANTED && permissionCheckWrite != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_PERMISSION_CODE);
                }
            }
        }
    }

}
