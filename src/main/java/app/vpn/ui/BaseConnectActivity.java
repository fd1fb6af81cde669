/*
 * Abstract screen that runs a VPN connect button, a country picker dialog, an optional
 * video-downloader button and ad placements. Subclasses supply the VPN client through the abstract
 * start, stop, status, country and traffic methods. onCreate reads PrefsStore flags to decide
 * which ads load and whether the downloader button is wired, then binds the click handlers. VPN
 * state reaches the UI through observeVpnState, which stores vpnState, redraws the button for that
 * state and refreshes the flag. statusPoller repeats that call, plus refreshTraffic, every 10
 * seconds on the main looper; onResume starts the loop only when checkVpnStatus reports a
 * connection, and onPause removes it.
 */
package app.vpn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.videodownloader.Video_downloader;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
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

import app.ads.AdController;
import app.ads.AdEventListener;
import app.ads.InterstitialAdManager;
import app.ads.LoadingDialog;
import app.ads.PrefsStore;
import app.vpn.callback.ResultCallback;

/**
 * Main VPN activity – connect/disconnect, select country, download video.
 */
public abstract class BaseConnectActivity extends AppCompatActivity {

    public PrefsStore preferences;
    public AdController adController;

    public ImageView connectButton;
    public TextView tapToConnectView;
    public TextView uploadStatsView;
    public TextView downloadStatsView;
    public ImageView flagImage;
    public TextView flagNameView;
    public RelativeLayout selectCountryLayout;
    public ProgressBar progressBar;
    public TemplateView templateView;
    public ImageView bannerImage;
    public LinearLayout adLayout;
    public RelativeLayout mainLayout;
    public ImageView videoDownloadButton;

    /**
     * While either flag is true, its click handler shows a "Please Wait...." toast instead of
     * acting.
     */
    public boolean countryBusy = false;
    public boolean videoBusy = false;

    public Context context;

    // current VPN state tracked in callback
    public VPNState vpnState;
    /**
     * Cleared after the first "VPN Connected Successfully" toast, so that toast appears at most
     * once per activity instance, even though observeVpnState runs every 10 seconds.
     */
    public boolean showConnectedToast = true;
    /**
     * Incremented by VpnStatePoller on its background thread, once per 300 ms tick, for as long as
     * a connecting state lasts.
     */
    public int tickCount = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so PollTick runnables posted here by VpnStatePoller run on the UI thread.
     */
    public Handler handler = new Handler();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        context = this;

        preferences = new PrefsStore(this);

        // Must exist before the first-launch branch below, which shows it.
        loadingDialog = new LoadingDialog(this);

        // initVpnClient runs before any view lookup, so connectButton, flagImage and the other
        // view fields are still null here and an implementation must not touch them.
        initVpnClient();

        // The "first_tim" flag defaults to true, so only a launch with no stored value shows the
        // loading dialog for 2000 ms; commit writes false synchronously before the delay starts.
        if (preferences.prefs.getBoolean("first_tim", true)) {
            preferences.editor.putBoolean("first_tim", false);
            preferences.editor.commit();
            loadingDialog.showLoading();
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismissLoading();
                }
            }, 2000);
        }

        bannerImage = findViewById(R.id.b1);
        templateView = findViewById(R.id.my_template);
        adLayout = findViewById(R.id.lvl);
        adController = new AdController(this);

        // Ads are placed only when isNativeBannerEnabled is "0". Display type "0" loads the image
        // banner into bannerImage, and types "1", "4" and "5" all load the same native template,
        // each only when its id string is non-empty. Any other type leaves both placements as the
        // layout defines them.
        if (preferences.isNativeBannerEnabled().equalsIgnoreCase("0")) {
            if (preferences.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!preferences.getPackageQurekaBanner().equalsIgnoreCase("")) {
                    bannerImage.setVisibility(View.VISIBLE);
                    adController.loadBanner(bannerImage);
                }
            } else if (preferences.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!preferences.getNativeId().equalsIgnoreCase("")) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadNativeAd();
                }
            } else if (preferences.getDisplayAdType().equalsIgnoreCase("4")) {
                if (!preferences.getNativeId().equalsIgnoreCase("")) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadNativeAd();
                }
            } else if (preferences.getDisplayAdType().equalsIgnoreCase("5")) {
                if (!preferences.getNativeId().equalsIgnoreCase("")) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadNativeAd();
                }
            }
        }

        progressBar = findViewById(R.id.waiting);
        uploadStatsView = findViewById(R.id.traffic_stats_upload);
        downloadStatsView = findViewById(R.id.traffic_stats_download);
        selectCountryLayout = findViewById(R.id.select_country);
        tapToConnectView = findViewById(R.id.tap_to_connect);
        flagImage = findViewById(R.id.flag_image);
        flagNameView = findViewById(R.id.flag_name);
        mainLayout = findViewById(R.id.main4);
        videoDownloadButton = findViewById(R.id.vd);

        // The button is wired for "0", "2" and "4" (observeVpnState shows it by state for "4");
        // otherwise it is removed from layout.
        if (preferences.getAppMode().equalsIgnoreCase("0") || preferences.getAppMode().equalsIgnoreCase("2") || preferences.getAppMode().equalsIgnoreCase("4")) {
            videoDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoBusy) {
                        Toast.makeText(BaseConnectActivity.this, "Please Wait....", Toast.LENGTH_SHORT).show();
                    } else {
                        // Set before the ad branch because adController.showFullAd receives it as
                        // the screen to open.
                        pendingActivity = Video_downloader.class;
                        // Once the click limit is reached, the display type picks the ad path: "0"
                        // uses the adController full ad, and "1", "4" and "5" show the loading
                        // dialog, then the interstitial. An empty id or any other type opens the
                        // downloader at once. Below the limit the click is counted through
                        // updateClickCount(false) and the downloader opens without an ad.
                        if (preferences.isClickLimitReached()) {
                            if (preferences.getDisplayAdType().equalsIgnoreCase("0")) {
                                if (!preferences.getPackageQurekaInterstitial().equalsIgnoreCase("")) {
                                    adController.showFullAd(pendingActivity);
                                } else {
                                    openVideoDownloader();
                                }
                            } else if (preferences.getDisplayAdType().equalsIgnoreCase("1")) {
                                if (!preferences.getInterstitialAdId().equalsIgnoreCase("")) {
                                    showLoadingThenAd();
                                } else {
                                    openVideoDownloader();
                                }
                            } else if (preferences.getDisplayAdType().equalsIgnoreCase("4")) {
                                if (!preferences.getInterstitialAdId().equalsIgnoreCase("")) {
                                    showLoadingThenAd();
                                } else {
                                    openVideoDownloader();
                                }
                            } else if (preferences.getDisplayAdType().equalsIgnoreCase("5")) {
                                if (!preferences.getInterstitialAdId().equalsIgnoreCase("")) {
                                    showLoadingThenAd();
                                } else {
                                    openVideoDownloader();
                                }
                            } else {
                                openVideoDownloader();
                            }
                        } else {
                            preferences.updateClickCount(false);
                            openVideoDownloader();
                        }
                    }
                }
            });
        } else {
            videoDownloadButton.setVisibility(View.GONE);
        }

        connectButton = findViewById(R.id.connect_btn);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConnectBtnClick(v);
            }
        });

        // This is the same R.id.waiting view as progressBar; only its indeterminate drawable is
        // replaced here, with the three-bounce animation.
        ProgressBar waitingSpinner = findViewById(R.id.waiting);
        waitingSpinner.setIndeterminateDrawable(new ThreeBounce());

        selectCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countryBusy) {
                    Toast.makeText(BaseConnectActivity.this, "Please Wait....", Toast.LENGTH_SHORT).show();
                } else {
                    // A new dialog is built for each tap and shown under CountryListFragment.TAG;
                    // the chosen country comes back through the activity's CountryChooser
                    // implementation.
                    CountryListFragment fragment = new CountryListFragment();
                    fragment.setArguments(new Bundle());
                    FragmentManager manager = getSupportFragmentManager();
                    fragment.show(manager, CountryListFragment.TAG);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing statusPoller stops the 10-second loop while the screen is hidden;
        // stopStatusPolling still calls observeVpnState once, so the screen is redrawn one last
        // time.
        stopStatusPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only when checkVpnStatus reports an active VPN. stopStatusPolling runs
        // first, which removes any statusPoller already queued, so two 10-second chains never run
        // side by side.
        checkVpnStatus(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                boolean isConnected = data;
                if (isConnected) {
                    stopStatusPolling();
                    mainHandler.post(statusPoller);
                }
            }

            @Override
            public void onFailure(HydraException err) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    // ════════════════════════════════════════════════════════════════
    // OVERRIDE & BACK PRESS  — intercept system "Back"
    // ════════════════════════════════════════════════════════════════
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the toast only when vpnState is CONNECTED and the one-shot flag is still set; every
     * other state leaves the flag as it is.
     */
    public void showConnectedToast() {
        if (vpnState != VPNState.IDLE && vpnState != VPNState.CONNECTING_VPN && vpnState != VPNState.CONNECTING_CREDENTIALS) {
            if (vpnState == VPNState.CONNECTED && showConnectedToast) {
                Toast.makeText(BaseConnectActivity.this, "VPN Connected Successfully", Toast.LENGTH_SHORT).show();
                showConnectedToast = false;
            }
        }
    }

    // ─── VPN controls ────────────────────────────────────
    public abstract void stopVpn();

    public abstract void startVpn();

    public abstract void initVpnClient();

    /**
     * Implementations report a country code string; observeVpnState hands it to
     * FlagUpdateRunnable, which treats "" as no country.
     */
    public abstract void fetchCurrentCountry(ResultCallback<String> callback);

    /**
     * Implementations pass true when the VPN is active; onResume and onConnectBtnClick branch on
     * that value.
     */
    public abstract void checkVpnStatus(ResultCallback<Boolean> callback);


    /**
     * Opens the downloader directly. It is the fallback for each ad branch that has no id to use,
     * and the action that runs after an interstitial is dismissed.
     */
    public final void openVideoDownloader() {
        startActivity(new Intent(this, Video_downloader.class));
    }

    // ─── VPN State Observation ───────────────────────────
    public void observeVpnState() {
        HydraSdk.getVpnState(new ResultCallback<VPNState>() {
            @Override
            public void onSuccess(VPNState state) {
                // previous is captured before vpnState is overwritten, so the connecting branch
                // can tell a fresh entry into a connecting state from a repeated report.
                VPNState previous = vpnState;
                vpnState = state;
                // cases follow the declaration order of the VPNState constants
                switch (state.ordinal()) {
                    // Disables the button but draws it with the 'on' background and shows the tap
                    // prompt; in app mode "4" the downloader button is made visible.
                    case 3:
                        connectButton.setEnabled(false);
                        tapToConnectView.setVisibility(View.VISIBLE);
                        tapToConnectView.setText(R.string.tap_to_connect);
                        connectButton.setBackgroundResource(R.drawable.on);
                        if (preferences.getAppMode().equalsIgnoreCase("4")) {
                            videoDownloadButton.setVisibility(View.VISIBLE);
                        }
                        mainLayout.setVisibility(View.GONE);
                        break;

                    // Enables the button with the 'on' image, shows the tap prompt and hides the
                    // spinner; in app mode "4" the downloader button is shown.
                    case 2:
                        showConnectedToast();
                        connectButton.setEnabled(true);
                        tapToConnectView.setVisibility(View.VISIBLE);
                        tapToConnectView.setText(R.string.tap_to_connect);
                        connectButton.setBackgroundResource(0);
                        connectButton.setImageResource(R.drawable.on);
                        if (preferences.getAppMode().equalsIgnoreCase("4")) {
                            videoDownloadButton.setVisibility(View.VISIBLE);
                        }
                        mainLayout.setVisibility(View.GONE);
                        hideProgress();
                        break;

                    // These states show the animated "coni" drawable through Glide on a disabled
                    // button, with the spinner visible. A VpnStatePoller thread starts only when
                    // the previous state was neither connecting state; for example, two reports in
                    // a row that are both connecting start one thread, not two.
                    case 6:
                    case 4:
                    case 5:
                        showConnectedToast();
                        Glide.with(BaseConnectActivity.this).load(R.drawable.coni).into(connectButton);
                        tapToConnectView.setVisibility(View.GONE);
                        connectButton.setEnabled(false);
                        connectButton.setBackgroundResource(R.drawable.on);
                        mainLayout.setVisibility(View.GONE);
                        showProgress();
                        if (previous != VPNState.CONNECTING_VPN && previous != VPNState.CONNECTING_CREDENTIALS) {
                            new Thread(new VpnStatePoller(BaseConnectActivity.this)).start();
                        }
                        break;

                    // Enables the button with the 'off' image and shows the main layout, while the
                    // tap prompt and spinner are hidden; in app mode "4" the downloader button is
                    // hidden again.
                    case 1:
                        showConnectedToast();
                        connectButton.setEnabled(true);
                        tapToConnectView.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        connectButton.setBackgroundResource(0);
                        connectButton.setImageResource(R.drawable.off);
                        if (preferences.getAppMode().equalsIgnoreCase("4")) {
                            videoDownloadButton.setVisibility(View.GONE);
                        }
                        hideProgress();
                        break;

                    // Any other ordinal leaves the screen unchanged, although vpnState has already
                    // been updated.
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(HydraException err) {
            }
        });
        // Issued right after the state request without waiting for it, so the flag and the state
        // can update in either order.
        fetchCurrentCountry(new ResultCallback<String>() {
            @Override
            public void onSuccess(String country) {
                // Success goes through runOnUiThread so the flag and name views are changed on the
                // main thread.
                runOnUiThread(new FlagUpdateRunnable(BaseConnectActivity.this, country));
            }

            @Override
            public void onFailure(HydraException err) {
                flagImage.setImageResource(R.drawable.flag_default);
            }
        });
    }

    /**
     * Bound to the main looper explicitly, so statusPoller runs on the UI thread no matter which
     * thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ─── Traffic Polling ─────────────────────────────────
    public final Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            // Each run redraws the state, refreshes traffic, then posts itself again 10_000 ms
            // later, so the loop continues until stopStatusPolling removes the pending post.
            observeVpnState();
            refreshTraffic();
            mainHandler.postDelayed(this, 10_000);
        }
    };

    /**
     * Called on the main thread by statusPoller, once every 10 seconds while polling is active.
     */
    public abstract void refreshTraffic();

    /**
     * Removes any queued statusPoller run, then takes one fresh state reading; onPause and
     * onResume both rely on this pair.
     */
    public void stopStatusPolling() {
        mainHandler.removeCallbacks(statusPoller);
        observeVpnState();
    }


    /**
     * The status is read first, so one button both connects and disconnects. Only the disconnect
     * path shows a toast; the connect outcome appears through observeVpnState.
     */
    public void onConnectBtnClick(View v) {
        checkVpnStatus(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isActive) {
                if (isActive) {
                    stopVpn();
                    Toast.makeText(BaseConnectActivity.this, "VPN Disconnected", Toast.LENGTH_SHORT).show();
                } else {
                    startVpn();
                }
            }

            @Override
            public void onFailure(HydraException err) {
                err.printStackTrace();
            }
        });
    }

    // ─── Interstitial Ad ─────────────────────────────────────
    public Class<?> pendingActivity;
    public LoadingDialog loadingDialog;

    public void showAdAndOpenDownloader() {
        // With an interstitial id set, the ad comes from InterstitialAdManager and the downloader
        // opens from onAdDismissed, after the user closes the ad; with no id the downloader opens
        // at once.
        if (!preferences.getInterstitialAdId().equalsIgnoreCase("")) {
            InterstitialAd ad = InterstitialAdManager.getInterstitial(new AdEventListener() {
                @Override
                public boolean onAdDismissed() {
                    openVideoDownloader();
                    return false;
                }

                @Override
                public boolean onAdLoadFailed() {
                    return false;
                }
            });
            if (ad != null) ad.show(BaseConnectActivity.this);
        } else {
            openVideoDownloader();
        }
    }

    // ─── Native Ad ───────────────────────────────────────────

    public final void loadNativeAd() {
        // MobileAds.initialize is called on every load, and the load request goes out without
        // waiting for its completion callback. A loaded ad is bound into templateView, and a
        // failed load only reaches the base listener. With no native id the whole ad container is
        // hidden.
        if (!preferences.getNativeId().equalsIgnoreCase("")) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, preferences.getNativeId());
            adLoaderBuilder.withAdListener(new AdListener() {
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                }
            });
            adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    templateView.setNativeAd(nativeAd);
                }
            });

            adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    public void showLoadingThenAd() {
        // The loading dialog stays up for a fixed 2000 ms before the interstitial path runs; the
        // no-argument Handler posts to the calling thread's looper, which is the main thread for
        // click handlers.
        loadingDialog.showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismissLoading();
                showAdAndOpenDownloader();
            }
        }, 2000);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
