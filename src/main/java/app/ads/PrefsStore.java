/*
 * Reads remote ad settings, stored as strings in the private preference file PREFERENCE_FILE_KEY,
 * and keeps two click counters there. It also adds Mobile Ads banner views to a given layout.
 * Writes go through one shared editor and are committed synchronously. getAdList differs: it reads
 * JSON from the default shared preferences, not from this file.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Ad configuration helper backed by the app preference file. */
public class PrefsStore {

    /**
     * Key names for remote settings; their values are kept as strings and compared or parsed as
     * text.
     */
    public static final String AFS_2 = "afs_2";
    public static final String AFS_3 = "afs_3";
    public static final String AFS_4 = "afs_4";
    // Click counters.
    public static final String CLICK_COUNT = "clickcount";
    public static final String DISPLAY_AD_TYPE = "display_ad_type";
    public static final String GFS_2 = "gfs_2";
    public static final String GFS_3 = "gfs_3";
    public static final String GFS_4 = "gfs_4";
    public static final String IS_BANNER = "is_banner";
    // Ad availability flags.
    public static final String IS_FULL = "is_full";
    public static final String IS_NATIVE = "is_native";
    public static final String IS_NATIVE_BANNER = "is_native_banner";
    public static final String PACKAGE_INTERSITAL = "package_intersital";
    public static final String PACKAGE_MID = "package_mid";
    public static final String PACKAGE_QUREKA_BANNER = "package_qureka_banner";
    public static final String PACKAGE_QUREKA_ID = "package_qureka_id";
    public static final String PACKAGE_QUREKA_INTERSTITAL = "package_qureka_interstital";
    public static final String PACKAGE_QUREKA_NATIVE = "package_qureka_native";
    public static final String PREFS_NAME = "PREFERENCE_FILE_KEY";
    public Context context;
    public SharedPreferences prefs;
    /**
     * Created once per instance and shared by every write here; ExitAdDialog also writes through
     * it directly.
     */
    public SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    // The ad & click flow driven by GFS_2/GFS_4/GFS_3 and the click counters.
    public void resetClickCount() {
        // Sets the counter back to 1, its starting value, not 0.
        editor.putInt(CLICK_COUNT, 1);
        editor.commit();
    }

    /**
     * Counts up toward the limit in gfs_4 and never past it. A back press counts only when gfs_2
     * is "yes" in any letter case; other clicks always count. With limit "3", the count goes 1, 2,
     * 3 and then stays. With the default "0", it never moves from 1. A limit that is not a number
     * makes parseInt throw.
     */
    public void updateClickCount(boolean isBackpress) {
        if (isBackpress) {
            if (prefs.getString(GFS_2, "").equalsIgnoreCase("yes")) {
                if (Integer.parseInt(getClickLimit()) > getClickCount()) {
                    int clickCount = getClickCount() + 1;
                    Log.e("ravi backclickcount", "-" + clickCount);
                    editor.putInt(CLICK_COUNT, clickCount);
                    editor.commit();
                } else {
                    Log.e("ravi backnoclkupdate", "noupdate");
                }
            }
        } else {
            if (Integer.parseInt(getClickLimit()) > getClickCount()) {
                int clickCount = getClickCount() + 1;
                Log.e("ravi clickcount", "-" + clickCount);
                editor.putInt(CLICK_COUNT, clickCount);
                editor.commit();
            } else {
                Log.e("ravi noclkupdate", "noupdate");
            }
        }
    }

    public void showLargeBanner(LinearLayout linearLayout) {
        if (!getBannerAdId().equalsIgnoreCase("")) {
            // The value "0" turns banners on; any other value, including empty, adds nothing.
            if (isBannerEnabled().equalsIgnoreCase("0")) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.LARGE_BANNER);
                adView.setAdUnitId(getBannerAdId());
                AdRequest adRequest = new AdRequest.Builder().build();
                linearLayout.addView(adView);
                adView.loadAd(adRequest);
            }
        }
    }

    public void updateClickBackCount() {
        // Same bounded count as updateClickCount, but for clickbackcount against the limit in
        // gfs_3. The default limit "0" is never above the starting count of 1, so nothing is
        // written.
        if (Integer.parseInt(prefs.getString(GFS_3, "0")) > getClickBackCount()) {
            int clickBackCount = getClickBackCount() + 1;
            Log.e("ravi qrka count", "-" + clickBackCount);
            editor.putInt("clickbackcount", clickBackCount);
            editor.commit();
        } else {
            Log.e("ravi qrka no update", "noupdate");
        }
    }

    /**
     * Same as showLargeBanner but with the standard banner size: it needs a non-empty banner_ad id
     * and is_banner set to "0".
     */
    public void showBanner(LinearLayout linearLayout) {
        if (!getBannerAdId().equalsIgnoreCase("")) {
            if (isBannerEnabled().equalsIgnoreCase("0")) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getBannerAdId());
                AdRequest adRequest = new AdRequest.Builder().build();
                linearLayout.addView(adView);
                adView.loadAd(adRequest);
            }
        }
    }

    /**
     * Milliseconds as text; callers parse it, and ExitAdDialog divides it by 1000 for the seconds
     * shown.
     */
    public String getInterstitialInterval() {
        return prefs.getString(AFS_2, "2000");
    }

    public String getDownloaderFeatures() {
        return prefs.getString(AFS_3, "");
    }

    public String getAppMode() {
        return prefs.getString(AFS_4, "");
    }

    /**
     * Starts at 1 when never written.
     */
    public int getClickCount() {
        return prefs.getInt(CLICK_COUNT, 1);
    }

    public String getClickLimit() {
        return prefs.getString(GFS_4, "0");
    }

    public String getPackageMid() {
        return prefs.getString(PACKAGE_MID, "");
    }

    public String getPackageQurekaBanner() {
        return prefs.getString(PACKAGE_QUREKA_BANNER, "");
    }

    public String getPackageQurekaId() {
        return prefs.getString(PACKAGE_QUREKA_ID, "");
    }

    public String getPackageQurekaInterstitial() {
        return prefs.getString(PACKAGE_QUREKA_INTERSTITAL, "");
    }

    public String getPackageQurekaNative() {
        return prefs.getString(PACKAGE_QUREKA_NATIVE, "");
    }

    /**
     * True only on exact equality. With the default limit "0" and count 1 it is false, and a limit
     * below 1 is never reached.
     */
    public boolean isClickLimitReached() {
        return Integer.parseInt(getClickLimit()) == getClickCount();
    }

    /**
     * Mirrors isClickLimitReached for clickbackcount and the gfs_3 limit.
     */
    public boolean isClickBackLimitReached() {
        return Integer.parseInt(prefs.getString(GFS_3, "0")) == getClickBackCount();
    }

    public int getClickBackCount() {
        return prefs.getInt("clickbackcount", 1);
    }

    // Ad-unit accessors and flags.
    public String getBannerAdId() {
        return prefs.getString("banner_ad", "");
    }

    public String getDisplayAdType() {
        return prefs.getString(DISPLAY_AD_TYPE, "");
    }

    public String getInterstitialAdId() {
        return prefs.getString("interstitial_ad", "");
    }

    /**
     * Returns the raw flag text; the banner methods here treat "0" as enabled.
     */
    public String isBannerEnabled() {
        return prefs.getString(IS_BANNER, "");
    }

    public String isFullEnabled() {
        return prefs.getString(IS_FULL, "");
    }

    public String isNativeEnabled() {
        return prefs.getString(IS_NATIVE, "");
    }

    public String isNativeBannerEnabled() {
        return prefs.getString(IS_NATIVE_BANNER, "");
    }

    public String getPackageInterstitial() {
        return prefs.getString(PACKAGE_INTERSITAL, "");
    }

    public String getNativeId() {
        return prefs.getString("native_id", "");
    }

    /**
     * Returns null when the key is absent, since Gson maps a null string to null; ExitAdDialog
     * checks for this before use.
     */
    public ArrayList<FullscreenAd> getAdList(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build FullscreenAd objects instead of maps.
        return gson.fromJson(sharedPreferences.getString(key, null), new TypeToken<ArrayList<FullscreenAd>>() {
        }.getType());
    }

    public String getPrivacyLink() {
        return prefs.getString("privacy_link", "");
    }

    public String getVideoAdId() {
        return prefs.getString("video_ad", "");
    }

    public String getQgame() {
        return prefs.getString("qgame", "");
    }
}
