/*
 * Hub screen for video downloading: it shows a native ad and a set of buttons picked by stored
 * settings, and sends each button press or shared link on to a target activity, sometimes behind
 * an interstitial. A press or a shared Instagram or Facebook link first sets the platform field.
 * If the click limit is reached, openSelectedPlatform chooses an ad path by display type;
 * otherwise the count is bumped and openPlatformActivity starts the target at once. The url field
 * reaches the target as the CopyIntent extra. A clipboard listener lives from onCreate to
 * onDestroy, and showCopiedNotification can post a notification for copied links from those sites.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvovex.proxyfreevpn.MainActivity;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.video.AllVideoActivity;
import com.norvovex.proxyfreevpn.video.CreationActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;

import app.ads.NativeAdLoader;
import app.ads.ExitAdDialog;
import app.ads.LoadingDialog;
import app.ads.PrefsStore;
import app.ads.AdController;
import app.ads.QueueClickListener;
import app.ads.FullscreenAd;
import app.gallery.ClipboardWatcher;
import app.gallery.VideoDownloaderAdRunnable;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;

public class Video_downloader extends AppCompatActivity {
    public Context context;
    /**
     * Holds the last extras key processed in onCreate.
     */
    public String extraKey = "";
    public static final int DEFAULT_FLAG = 0;
    public PrefsStore prefs;
    public LoadingDialog loadingDialog;
    public ClipboardManager clipboard;
    /**
     * url is what targets receive as CopyIntent; platform is the target key read by
     * openPlatformActivity. Because that read may happen after an ad delay or dialog, platform
     * must be set before either open method runs.
     */
    public String url = "", platform = "";
    public ImageView fbButton, instaButton, downButton, btnVideoButton, btnVideoAllButton, queueButton,qntvView;
    public ScrollView adContainer;
    public FrameLayout adPlaceholder;
    public AdController bannerLoader;
    public NativeAdLoader nativeAdLoader;
    /**
     * This list is replaced by prefs.getAdList("qfull") each time the interstitial dialog is
     * built.
     */
    public ArrayList<FullscreenAd> fullScreenAds = new ArrayList<>();
    public ExitAdDialog exitAd;
    public ClipboardWatcher clipboardWatcher;

    /**
     * Returns only the first match Patterns.WEB_URL finds anywhere in the input. For a caption
     * followed by a link, just the link part is returned, and text with no address gives "".
     */
    public static String extractUrl(String input) {
        Matcher matcher = Patterns.WEB_URL.matcher(input);
        if (!matcher.find()) {
            return ""; // Return empty string if no URL is found
        }
        String result = matcher.group();
        Log.d("New URL", "URL extracted: " + result);
        return result;
    }

    /**
     * Instagram is tested before Facebook, so text containing both opens Instagram, and text
     * matching neither does nothing. Both branches use the same click-limit rule as the buttons. A
     * null value, which a non-string extra produces, fails inside the try and is caught, so
     * nothing opens.
     */
    public final void handleSharedText(String copyIntentUrl) {
        try {
            if (copyIntentUrl.contains("instagram.com")) {
                platform = "insta";
                if (prefs.isClickLimitReached()) {
                    openSelectedPlatform();
                } else {
                    prefs.updateClickCount(false);
                    openPlatformActivity();
                }
            } else if (copyIntentUrl.contains("facebook.com")) {
                platform = "fb";
                if (prefs.isClickLimitReached()) {
                    openSelectedPlatform();
                } else {
                    prefs.updateClickCount(false);
                    openPlatformActivity();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a full-screen, non-cancelable dialog with a random image from the "qfull" list and a
     * countdown; the close button appears only when the countdown ends. Closing resets the click
     * count and opens the chosen target. A null list skips the dialog entirely and resets and
     * opens at once.
     */
    public void showInterstitialDialog() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout);
        RelativeLayout adLayout = dialog.findViewById(R.id.relmain);
        ImageView adImage = dialog.findViewById(R.id.gbgull);
        fullScreenAds = prefs.getAdList("qfull");
        if (fullScreenAds != null) {
            // An empty list still shows the dialog with its countdown and close button, only
            // without an image.
            if (fullScreenAds.size() != 0) {
                int startNum = 0;
                int endNum = fullScreenAds.size() - 1;
                Random random = new Random();
                // Picks an index in 0..size-1. With three ads, endNum is 2 and nextInt(3) yields
                // 0, 1 or 2.
                int randomNumberInRange = random.nextInt(endNum - startNum + 1) + startNum;
                Glide.with(context)
                        .load(fullScreenAds.get(randomNumberInRange).image_url)
                        .into(adImage);
            }
            final Button closeBtn = dialog.findViewById(R.id.close_btn);
            final TextView textViewTime = dialog.findViewById(R.id.txt_num);
            // The interval is stored as text in milliseconds, so "5000" shows 5 here and runs a
            // five-second timer. A non-numeric value makes parseInt throw NumberFormatException.
            textViewTime.setText(String.valueOf(Integer.parseInt(prefs.getInterstitialInterval()) / 1000));
            new CountDownTimer(Integer.parseInt(prefs.getInterstitialInterval()), 1000) {
                @Override
                public void onFinish() {
                    textViewTime.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.VISIBLE);
                    cancel();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors, so with 4500 ms left the label reads 4.
                    long seconds = millisUntilFinished / 1000;
                    Log.e("TAG", "onTick: " + seconds);
                    textViewTime.setText(""+seconds);
                }
            }.start();
            // Tapping anywhere on the ad layout opens the stored interstitial link in a custom tab
            // and leaves the dialog open underneath.
            adLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Bundle extras = new Bundle();
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(extras);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);


                    CustomTabsIntent customTabsIntent = new CustomTabsIntent(intent,null);
                    // Pins the tab to the Chrome package.
                    customTabsIntent.intent.setPackage("com.android.chrome");

                    // customTabsIntent.intent is this same Intent object, so an extra added after
                    // construction still reaches the launch.
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", context.getResources().getColor(R.color.black));

                    customTabsIntent.launchUrl(context, Uri.parse(prefs.getPackageQurekaInterstitial()));//interstial body mathi lai lo
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Resetting before opening lets the following presses count toward the limit
                    // again from zero.
                    prefs.resetClickCount();
                    openPlatformActivity();
                }
            });
            dialog.show();
        }else{
            prefs.resetClickCount();
            openPlatformActivity();

        }

    }
    /**
     * This is the path once the click limit is reached. Display types "0" and "4" use the dialog
     * when a Qureka interstitial link is stored. Type "1" shows a loading dialog and hands off to
     * VideoDownloaderAdRunnable after 3000 ms when an interstitial id is set. Every other case
     * opens the target directly.
     */
    public final void openSelectedPlatform() {
        if(prefs.getDisplayAdType().equalsIgnoreCase("0")){
            if(!prefs.getPackageQurekaInterstitial().equalsIgnoreCase("")){
                showInterstitialDialog();
            } else {
                openPlatformActivity();
            }
        }else if(prefs.getDisplayAdType().equalsIgnoreCase("1")) {
            if(!prefs.getInterstitialAdId().equalsIgnoreCase("")){
            loadingDialog.showLoading();
            // Posted to the main looper, so the runnable runs on the UI thread after the loading
            // dialog has been on screen for three seconds.
            new android.os.Handler(getMainLooper()).postDelayed(
                    new VideoDownloaderAdRunnable(this),
                    3000);
        }else{
            openPlatformActivity();
        }
        }else if(prefs.getDisplayAdType().equalsIgnoreCase("4")) {
            if(!prefs.getPackageQurekaInterstitial().equalsIgnoreCase("")){
                showInterstitialDialog();
            } else {
                openPlatformActivity();
            }
        }else{
            openPlatformActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_downloader);
        context=this;
        prefs = new PrefsStore(this);
        loadingDialog = new LoadingDialog(context);
        adContainer = findViewById(R.id.llAdContainer);
        qntvView = findViewById(R.id.qntv);
        bannerLoader = new AdController(context);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        nativeAdLoader = new NativeAdLoader(this);
        // Native ads are allowed when the setting is "0" or "1". Types "0" and "4" hide the ad
        // scroll container and fill qntvView instead; type "1" loads into adPlaceholder; other
        // types show nothing.
        if (prefs.isNativeEnabled().equalsIgnoreCase("0") || prefs.isNativeEnabled().equalsIgnoreCase("1")) {

            if (prefs.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!prefs.getPackageQurekaNative().equalsIgnoreCase("")) {
                    adContainer.setVisibility(View.GONE);
                    qntvView.setVisibility(View.VISIBLE);
                    bannerLoader.loadNative(qntvView);

                }
            } else if (prefs.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!prefs.getNativeId().equalsIgnoreCase("")) {
                    nativeAdLoader.showNativeAd(this,adPlaceholder);
                }
            }else if (prefs.getDisplayAdType().equalsIgnoreCase("4")){
                if (!prefs.getPackageQurekaNative().equalsIgnoreCase("")) {
                    adContainer.setVisibility(View.GONE);
                    qntvView.setVisibility(View.VISIBLE);
                    bannerLoader.loadNative(qntvView);

                }
            }

        }
        queueButton = findViewById(R.id.q1);
        // The queue button is only shown when a queue URL is stored
        if (!bannerLoader.prefs.prefs.getString("queurl", "").equalsIgnoreCase("")) {
            queueButton.setOnClickListener(new QueueClickListener(bannerLoader));
        } else {
            queueButton.setVisibility(View.GONE);
        }
        fbButton = findViewById(R.id.fb);
        instaButton = findViewById(R.id.insta);
        downButton = findViewById(R.id.down);
        btnVideoButton = findViewById(R.id.btn_video);
        btnVideoAllButton = findViewById(R.id.btn_videoall);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Every extra key triggers handleSharedText with that key's string value, not just
        // EXTRA_TEXT. Only EXTRA_TEXT sets url to the extracted link; any other key clears it. A
        // non-string extra yields null from getString; EXTRA_TEXT is read as any char sequence,
        // styled text included.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                extraKey = key;
                String value = getIntent().getExtras().getString(extraKey);
                if (extraKey.equals(Intent.EXTRA_TEXT)) {
                    CharSequence text = getIntent().getExtras().getCharSequence(extraKey);
                    value = text == null ? "" : text.toString();
                    // url gets only the extracted link, while platform detection below runs on the
                    // whole shared text.
                    url = extractUrl(value);
                    handleSharedText(value);
                } else {
                    url = "";
                    handleSharedText(value);
                }
            }
        }
        // The listener is registered here and removed in onDestroy, so one copy posts one
        // notification.
        if (clipboard != null) {
            clipboardWatcher = new ClipboardWatcher(this);
            clipboard.addPrimaryClipChangedListener(clipboardWatcher);
        }
        // getDownloaderFeatures picks which buttons are visible. "3" hides only fb, insta and down,
        // leaving the two video buttons as the layout sets them. Any unlisted value hides all
        // five.
        if(prefs.getDownloaderFeatures().equalsIgnoreCase("0")){
            fbButton.setVisibility(View.VISIBLE);
            instaButton.setVisibility(View.VISIBLE);
            downButton.setVisibility(View.VISIBLE);
            btnVideoButton.setVisibility(View.VISIBLE);
            btnVideoAllButton.setVisibility(View.VISIBLE);
        }else if(prefs.getDownloaderFeatures().equalsIgnoreCase("1")){
            fbButton.setVisibility(View.VISIBLE);
            downButton.setVisibility(View.VISIBLE);
            instaButton.setVisibility(View.GONE);
            btnVideoButton.setVisibility(View.GONE);
            btnVideoAllButton.setVisibility(View.GONE);
        }else if(prefs.getDownloaderFeatures().equalsIgnoreCase("2")){
            fbButton.setVisibility(View.GONE);
            instaButton.setVisibility(View.VISIBLE);
            downButton.setVisibility(View.VISIBLE);
            btnVideoButton.setVisibility(View.GONE);
            btnVideoAllButton.setVisibility(View.GONE);
        }else if(prefs.getDownloaderFeatures().equalsIgnoreCase("3")){
            fbButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            instaButton.setVisibility(View.GONE);
        }else if(prefs.getDownloaderFeatures().equalsIgnoreCase("4")){
            downButton.setVisibility(View.VISIBLE);
            instaButton.setVisibility(View.VISIBLE);
            fbButton.setVisibility(View.VISIBLE);
            btnVideoButton.setVisibility(View.GONE);
            btnVideoAllButton.setVisibility(View.GONE);
        }else if(prefs.getDownloaderFeatures().equalsIgnoreCase("5")){
            instaButton.setVisibility(View.GONE);
            fbButton.setVisibility(View.VISIBLE);
            downButton.setVisibility(View.VISIBLE);
            btnVideoButton.setVisibility(View.VISIBLE);
            btnVideoAllButton.setVisibility(View.VISIBLE);
        }else if(prefs.getDownloaderFeatures().equalsIgnoreCase("6")){
            fbButton.setVisibility(View.GONE);
            instaButton.setVisibility(View.VISIBLE);
            btnVideoButton.setVisibility(View.VISIBLE);
            btnVideoAllButton.setVisibility(View.VISIBLE);
            downButton.setVisibility(View.VISIBLE);
        }else{
            fbButton.setVisibility(View.GONE);
            instaButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            btnVideoButton.setVisibility(View.GONE);
            btnVideoAllButton.setVisibility(View.GONE);
        }
        // Each button sets its own platform key and then follows the same rule. Below the limit
        // the count goes up and the target opens directly; at the limit the ad path decides.
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = "fb";
                if (prefs.isClickLimitReached()) {
                    openSelectedPlatform();
                } else {
                    prefs.updateClickCount(false);
                    openPlatformActivity();
                }
            }
        });
        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = "insta";
                if (prefs.isClickLimitReached()) {
                    openSelectedPlatform();
                } else {
                    prefs.updateClickCount(false);
                    openPlatformActivity();
                }
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = "creation";
                if (prefs.isClickLimitReached()) {
                    openSelectedPlatform();
                } else {
                    prefs.updateClickCount(false);
                    openPlatformActivity();
                }
            }
        });
        btnVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = "btn_video";
                if (prefs.isClickLimitReached()) {
                    openSelectedPlatform();
                } else {
                    prefs.updateClickCount(false);
                    openPlatformActivity();
                }
            }
        });
        btnVideoAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = "btn_videoall";
                if (prefs.isClickLimitReached()) {
                    openSelectedPlatform();
                } else {
                    prefs.updateClickCount(false);
                    openPlatformActivity();
                }
            }
        });
    }

    /**
     * The test matches substrings, so any text containing "fb" also passes, and other text posts
     * nothing. Tapping the notification opens MainActivity with the text in its "Notification"
     * extra, clearing activities above an existing MainActivity.
     */
    public void showCopiedNotification(String copiedUrl) {
        if (copiedUrl.contains("instagram.com") || copiedUrl.contains("facebook.com") || copiedUrl.contains("fb")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Notification", copiedUrl);
            // FLAG_IMMUTABLE satisfies the mutability flag Android 12 requires of PendingIntents.
            // FLAG_ONE_SHOT lets this one fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            String NOTIFICATION_APP_NAME = getResources().getString(R.string.app_name);
            String NOTIFICATION_TITLE = copiedUrl;
            String NOTIFICATION_MESSAGE = getResources().getString(R.string.app_name);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Channels exist only from Android 8.0. The app name serves as both channel id and
            // channel name, and the builder below uses that same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_APP_NAME, NOTIFICATION_MESSAGE, importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // A fixed id makes each new notification replace the previous one instead of stacking.
            int NOTIFICATION_ID = 0x0001;
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_APP_NAME);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.mNotification.icon = R.mipmap.ic_launcher;
            notificationBuilder.setColor(getResources().getColor(R.color.black));

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // Below Android 8.1 the large icon is shrunk to the compat maximum while keeping its
            // aspect ratio. For example, a 200x100 bitmap with a 100x100 limit gives ratio
            // min(0.5, 1.0) = 0.5 and a 100x50 result. Math.max(1, ...) keeps a zero dimension
            // from dividing by zero.
            if (bitmap != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                Resources res = notificationBuilder.mContext.getResources();
                int largeIconWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int largeIconHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);

                if (bitmap.getWidth() > largeIconWidth || bitmap.getHeight() > largeIconHeight) {
                    double ratioLarge = Math.min(
                            (double) largeIconWidth / (double) Math.max(1, bitmap.getWidth()),
                            (double) largeIconHeight / (double) Math.max(1, bitmap.getHeight()));
                    int scaledWidth = (int) Math.ceil(ratioLarge * bitmap.getWidth());
                    int scaledHeight = (int) Math.ceil(ratioLarge * bitmap.getHeight());
                    bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                }
            }

            notificationBuilder.setLargeIcon(bitmap);
            // DEFAULT_ALL asks for default sound, vibration and lights, which take effect on
            // versions that read these from the notification rather than the channel.
            notificationBuilder.mNotification.defaults = Notification.DEFAULT_ALL;
            notificationBuilder.mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

            notificationBuilder.setContentTitle("Copied text");
            notificationBuilder.setContentText(NOTIFICATION_TITLE);
            notificationBuilder.setChannelId(getResources().getString(R.string.app_name));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.mNotification.flags |= Notification.FLAG_HIGH_PRIORITY;

            Notification notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Maps platform to a target: "fb" to FacebookActivity, "insta" to InstagramActivity,
     * "btn_video" to AllVideoActivity and "btn_videoall" to CreationActivity, each with url as
     * CopyIntent. "creation" opens GalleryActivity with no extra. Any other value, empty included,
     * opens nothing. Case is ignored.
     */
    public final void openPlatformActivity() {
        if(platform.equalsIgnoreCase("fb")){
            Intent intent = new Intent(Video_downloader.this, FacebookActivity.class);
            intent.putExtra("CopyIntent", url);
            startActivity(intent);;
        } else if(platform.equalsIgnoreCase("insta")){
            Intent intent=new Intent(Video_downloader.this, InstagramActivity.class);
            intent.putExtra("CopyIntent", url);
            startActivity(intent);
        }  else if(platform.equalsIgnoreCase("btn_video")){
            Intent intent=new Intent(Video_downloader.this, AllVideoActivity.class);
            intent.putExtra("CopyIntent", url);
            startActivity(intent);
        } else if(platform.equalsIgnoreCase("btn_videoall")){
            Intent intent=new Intent(Video_downloader.this, CreationActivity.class);
            intent.putExtra("CopyIntent", url);
            startActivity(intent);
        } else if(platform.equalsIgnoreCase("creation")){
            Intent intent = new Intent(Video_downloader.this, GalleryActivity.class);
            startActivity(intent);;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the clipboard manager again on each resume; onDestroy removes the watcher
        // through this field.
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    @Override
    public void onDestroy() {
        // The watcher is null when clipboard was null in onCreate, so both checks guard the
        // removal.
        if (clipboard != null && clipboardWatcher != null) {
            clipboard.removePrimaryClipChangedListener(clipboardWatcher);
        }
        super.onDestroy();
    }

    /**
     * Follows the same exit flow as the video player. updateClickCount(true) runs first, while the
     * click handlers pass false. The back count only grows below the limit; at the limit an empty
     * Qureka id lets the press leave.
     */
    @Override
    public void onBackPressed() {
        exitAd = new ExitAdDialog(context);
        prefs.updateClickCount(true);

    if(prefs.isClickBackLimitReached()){
        if(!prefs.getPackageQurekaId().equalsIgnoreCase("")){
            exitAd.showExitAd(Video_downloader.this);
        }else {
            super.onBackPressed();
        }
    }else{
        prefs.updateClickBackCount();
        super.onBackPressed();
    }
    }
}
