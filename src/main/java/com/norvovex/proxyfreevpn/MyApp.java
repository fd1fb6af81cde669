/*
 * Application subclass that, at process start, stores the application context in a static field,
 * creates a preferences store, starts Mobile Ads and an AppOpenManager, then sets up the Hydra VPN
 * SDK. initVpnSdk reads two stored values, getPackageInterstitial as the client base URL and
 * getPackageMid as the carrier id, and initializes the SDK only when both are non-empty. It reads
 * preferences, so it must run after onCreate has created that store.
 */
package com.norvovex.proxyfreevpn;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norvovex.proxyfreevpn.Cmn_ad.AppOpenManager;
import com.anchorfree.hydrasdk.HydraSDKConfig;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.ads.PrefsStore;
import app.vpn.session.HydraSdkConfigBuilder;

public class MyApp extends Application {


    public PrefsStore preferences;
    /**
     * Assigned in onCreate and null before then.
     */
    public static Context appContext;

    public void initVpnSdk() {
        // Android 8.0 and later need a channel before a notification can post; calling this again
        // with the same "vpn" id does not add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "vpn",
                    "Sample VPN",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("VPN notification");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        // Repeats the check in onCreate, so a direct call with an empty value skips SDK setup,
        // though the channel above is still created.
        if (!preferences.getPackageMid().equalsIgnoreCase("") && !preferences.getPackageInterstitial().equalsIgnoreCase("")){
            ClientInfo.Builder clientInfoBuilder = ClientInfo.newBuilder();
            clientInfoBuilder.baseUrl(preferences.getPackageInterstitial());
            clientInfoBuilder.carrierId(preferences.getPackageMid());
            ClientInfo clientInfo = clientInfoBuilder.build();

            // The channel id must match the "vpn" channel created above for the SDK's notification
            // to show on Android 8.0+.
            NotificationConfig notificationConfig = NotificationConfig.newBuilder()
                    .title(getResources().getString(R.string.app_name))
                    .channelId("vpn")
                    .build();

            HydraSdk.setLoggingLevel(Log.VERBOSE);

            HydraSdkConfigBuilder configBuilder = HydraSDKConfig.newBuilder();
            configBuilder.setLogEnabled(true);
            configBuilder.setAutoConnect(true);
            configBuilder.setIdfaEnabled(false);

            HydraSdk.init(
                    this,
                    clientInfo,
                    notificationConfig,
                    configBuilder.build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Must exist before the checks below, since initVpnSdk reads it.
        preferences = new PrefsStore(appContext);
        // The listener is empty, so startup does not wait for or inspect the initialization
        // result.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        new AppOpenManager(this);

        if (!preferences.getPackageMid().equalsIgnoreCase("") && !preferences.getPackageInterstitial().equalsIgnoreCase("")){
            initVpnSdk();
        }
    }
}
