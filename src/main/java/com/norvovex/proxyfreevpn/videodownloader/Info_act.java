/*
 * Shows a help screen of four images and two captions, with ad slots configured from PrefsStore
 * and the same back-button handling as the gallery screen. The integer extra "soc" chooses which
 * of two drawable sets fills the images and captions. onCreate fills the game banners and then
 * either shows an image banner through AdController or loads a native ad with the Mobile Ads SDK.
 * The native ad's callbacks go to AdInitListener, NativeAdListener and InfoNativeAdListener, each
 * given this activity. onBackPressed depends on appSettings being assigned in onCreate.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvovex.proxyfreevpn.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.ads.ExitAdDialog;
import app.ads.PrefsStore;
import app.ads.AdController;
import app.ads.GameAdBanner;
import app.gallery.AdInitListener;
import app.gallery.NativeAdListener;
import app.gallery.InfoNativeAdListener;

public class Info_act extends AppCompatActivity {
    public int socialType;
    public ImageView howTo1Image, howTo2Image, howTo3Image, howTo4Image;
    public TextView howTo1Text, howTo3Text;

    public ImageView imageQq1,  imageQq2, bannerImage;
    public Context context;
    public PrefsStore appSettings;
    public GameAdBanner imageHelper;
    public AdController bannerHelper;
    public ExitAdDialog exitAdHelper;
    public RelativeLayout layoutQq2;
    public LinearLayout adContainer;
    public TemplateView nativeAdView;
    public RelativeLayout layoutQq1;

    @Override
    public void onBackPressed() {
        // A click is recorded on every press. The exit ad replaces finishing only once the limit
        // is reached and getPackageQurekaId() is non-empty.
        exitAdHelper = new ExitAdDialog(context);
        appSettings.updateClickCount(true);
        if (appSettings.isClickBackLimitReached()) {
            if (!appSettings.getPackageQurekaId().equalsIgnoreCase(""))
                exitAdHelper.showExitAd(this);
            else
                super.onBackPressed();
        } else {
            appSettings.updateClickBackCount();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_how_to);
        context = this;
        appSettings = new PrefsStore(this);
        imageHelper = new GameAdBanner(context);
        bannerHelper = new AdController(context);
        layoutQq2 = findViewById(R.id.relqq2);
         layoutQq1 = findViewById(R.id.relqq1);
        imageQq1 = findViewById(R.id.img_qq1);
        imageQq2 = findViewById(R.id.img_qq2);
        imageHelper.loadGameBanner(imageQq1, layoutQq1);
        if (appSettings.getDisplayAdType().equalsIgnoreCase("0")) {
            imageHelper.loadSecondBanner(imageQq2, layoutQq2);
        } else {
            layoutQq2.setVisibility(View.GONE);
        }
        bannerImage = findViewById(R.id.b1);
        nativeAdView = findViewById(R.id.my_template);

        adContainer = findViewById(R.id.lvl);

        // These ads are gated by isNativeBannerEnabled() being "0" or "1". Types "0" and "4" both
        // show the b1 image banner, "1" requests a native ad, and other types show nothing.
        if (appSettings.isNativeBannerEnabled().equalsIgnoreCase("0") || appSettings.isNativeBannerEnabled().equalsIgnoreCase("1")) {
            if (appSettings.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!appSettings.getPackageQurekaBanner().equalsIgnoreCase("")) {
                    bannerImage.setVisibility(View.VISIBLE);
                    bannerHelper.loadBanner(bannerImage);
                }
            } else if (appSettings.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!appSettings.getNativeId().equalsIgnoreCase("")) {
                    // The container is made visible before the request starts, so its space is
                    // shown while the load is pending.
                    adContainer.setVisibility(View.VISIBLE);
                    if (!appSettings.getNativeId().equalsIgnoreCase("")) {
                        // The SDK is initialized before the loader is built. The loader takes the
                        // native unit id from getNativeId(), a listener for load events and the
                        // callback that receives the loaded native ad. loadAd then sends one
                        // request with no extra options.
                        MobileAds.initialize(this, new AdInitListener(this));
                        AdLoader.Builder builder = new AdLoader.Builder(this, appSettings.getNativeId());
                        builder.withAdListener(new NativeAdListener(this));
                        builder.forNativeAd(new InfoNativeAdListener(this));
                        AdLoader adLoader = builder.build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                    } else {
                        adContainer.setVisibility(View.GONE);
                    }
                }
            } else if (appSettings.getDisplayAdType().equalsIgnoreCase("4")) {
                if (!appSettings.getPackageQurekaBanner().equalsIgnoreCase("")) {
                    bannerImage.setVisibility(View.VISIBLE);
                    bannerHelper.loadBanner(bannerImage);
                }
            }
        }

        howTo1Image = findViewById(R.id.im_howto1);
        howTo2Image = findViewById(R.id.im_howto2);
        howTo3Image = findViewById(R.id.im_howto3);
        howTo4Image = findViewById(R.id.im_howto4);
        howTo1Text = findViewById(R.id.tvHowTo1);
        howTo3Text = findViewById(R.id.tvHowTo3);
        // A missing "soc" extra defaults to 0. Value 0 selects the insta drawables and the
        // opn_insta caption, and 1 selects the fb drawables (fb5 for the fourth image) and opn_fb.
        // Any other value loads nothing, leaving the views as the layout defines them.
        socialType = getIntent().getIntExtra("soc", 0);
        if (socialType == 0) {
            // Glide loads each drawable off the main thread and binds it to its view, tied to this
            // activity's lifecycle.
            Glide.with(this).load(R.drawable.insta1).into(howTo1Image);
            Glide.with(this).load(R.drawable.insta2).into(howTo2Image);
            Glide.with(this).load(R.drawable.insta3).into(howTo3Image);
            Glide.with(this).load(R.drawable.insta4).into(howTo4Image);
            // Both caption fields get the same string; only the first and third steps have caption
            // views here.
            howTo1Text.setText(getResources().getString(R.string.opn_insta));
            howTo3Text.setText(getResources().getString(R.string.opn_insta));
        } else if (socialType == 1) {
            Glide.with(this).load(R.drawable.fb1).into(howTo1Image);
            Glide.with(this).load(R.drawable.fb2).into(howTo2Image);
            Glide.with(this).load(R.drawable.fb3).into(howTo3Image);
            Glide.with(this).load(R.drawable.fb5).into(howTo4Image);
            howTo1Text.setText(getResources().getString(R.string.opn_fb));
            howTo3Text.setText(getResources().getString(R.string.opn_fb));
        }

    }
}
