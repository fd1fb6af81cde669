/*
 * Drives an app-open ad across the app's lifetime. The constructor hooks into both the
 * per-activity callbacks and the process lifecycle. Each time the process comes to the foreground,
 * onStart either shows the cached ad over the current activity or requests a new one. A cached ad
 * is reused until it is four hours old, counted from its load.
 */
package com.norvovex.proxyfreevpn.Cmn_ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.norvovex.proxyfreevpn.MyApp;
import com.norvovex.proxyfreevpn.Splsh_activity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AppOpenCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

/**
 * Keeps the last started or resumed activity so the app-open ad has something to show over. The
 * ad, its load time and the showing flag are static, so every instance shares them.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public final MyApp myApp;
    public Activity currentActivity;

    /**
     * Null until the first successful load; each later onAdLoaded replaces it.
     */
    public static AppOpenAd appOpenAd;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * onStart checks this before showing; nothing in this class sets it.
     */
    public static boolean isShowingAd;
    /**
     * Milliseconds since the epoch, taken from Date.getTime; it stays 0 until the first load.
     */
    public static long loadTime;

    public AppOpenManager(MyApp myApp){
        this.myApp = myApp;
        this.myApp.registerActivityLifecycleCallbacks(this);
        // With ProcessLifecycleOwner, ON_START fires when the app as a whole comes to the
        // foreground, not once per activity; the activity callbacks only keep currentActivity
        // current.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    // A loaded ad counts as usable for four hours.
    public static boolean isAdAvailable() {
        // The window is 3600000 * 4 = 14,400,000 ms. The product still fits in an int. Until a
        // load succeeds, appOpenAd is null, so the result is false whatever loadTime holds.
        boolean needShowAd = (new Date().getTime() - loadTime) < 3600000 * 4;
        return appOpenAd != null && needShowAd;
    }

    public void loadAd() {
        // A fresh cached ad blocks a new request, so repeated starts do not stack loads.
        if (isAdAvailable()) {
            return;
        }

        // A new callback is made for each request. A failed load leaves appOpenAd and loadTime as
        // they were, so the next foreground start asks again.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.appOpenAd = ad;
                // The four-hour window counts from when the ad loads, not from when it is shown.
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        // The ad unit id is read from Splsh_activity at request time, and the orientation is fixed
        // to portrait.
        AppOpenAd.load(myApp, Splsh_activity.unitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, not only the one currently held.
        this.currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both started and resumed set the reference, so whichever of them came last wins.
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    // Shows the cached ad when the app starts, otherwise loads a new one.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        if(!isShowingAd && isAdAvailable()){
            Log.d("AppOpenManager", "Will show ad.");
            AppOpenCallback fullScreenContentCallback = new AppOpenCallback(this);
            // The content callback is attached before show() so it is in place for the show and
            // dismiss events.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(this.currentActivity);

        }else{
            Log.d("AppOpenManager", "Can not show ad.");
            // This branch runs both while an ad is on screen and when none is fresh. loadAd
            // returns early if a fresh ad is already cached.
            loadAd();
        }


        Log.d("AppOpenManager", "onStart");
    }

}
