/*
 * Robolectric tests of the main screen reached from the splash. They drive clicks and read the
 * intents and dialogs those clicks produce. Configuration comes from the stub server through
 * PrefsStore, and tests overwrite single values through its editor before clicking, since ad and
 * promo behavior follows those values. Helpers take the next started intent, unwrap share choosers
 * and check link intents. The permission tests answer the platform's permission request intent by
 * hand, and FullMediaStore replaces the media store so that storing an image fails.
 */
package com.norvovex.proxyfreevpn;

import static com.norvovex.proxyfreevpn.StartTest.advance;
import static com.norvovex.proxyfreevpn.StartTest.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norvovex.proxyfreevpn.Cmn_ad.AppOpenManager;
import com.norvovex.proxyfreevpn.videodownloader.Video_downloader;
import com.norvovex.proxyfreevpn.vpn.Main_vpn_act;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.util.Arrays;

import app.ads.PrefsStore;

/** The main screen and the screens it opens, reached from the launcher with the stub server's configuration. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Grants storage read before MainActivity opens, so it starts no permission request; the
     * storage test below skips this grant on purpose.
     */
    static MainActivity toMain() {
        Splsh_activity splash = StartTest.splash();
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return AppRun.open(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Returns the next started intent, or null when the click started none. Reading it also
     * removes it from the queue, so each call sees only its own click's intent.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpensLink(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * Checks the chooser wrapper and returns the intent it offers.
     */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startOpensTheScreenOfTheConfigAndTheInterstitialComesFirstAtTheLimit() {
        MainActivity main = toMain();
        PrefsStore prefs = main.config;
        // With the stub configuration, the first start click goes straight to the downloader and
        // leaves the click counter at its limit.
        assertEquals(Video_downloader.class.getName(), click(main, R.id.start).getComponent().getClassName());
        assertTrue(prefs.isClickLimitReached());

        prefs.editor.putString("afs_4", "0").commit();
        // With afs_4 at "0", the click at the limit shows the loading dialog and starts nothing at
        // once. After 3000 ms, the dialog is gone, the counter is back at 1, and the VPN screen
        // opens.
        assertNull(click(main, R.id.start));
        assertTrue("no loading dialog", main.loadingDialog.dialog.isShowing());
        advance(3000);
        assertFalse(main.loadingDialog.dialog.isShowing());
        assertEquals(1, prefs.getClickCount());
        Intent vpn = shadowOf(main).getNextStartedActivity();
        assertEquals(Main_vpn_act.class.getName(), vpn.getComponent().getClassName());
        assertNotNull(AppRun.open(vpn));

        prefs.editor.putString("app_id", "1").commit();
        // app_id "1" switches the start button's target to Coming_act.
        assertEquals(Coming_act.class.getName(), click(main, R.id.start).getComponent().getClassName());
    }

    @Test
    public void displayType0ShowsTheHouseAdAtTheLimitUntilClosed() {
        MainActivity main = toMain();
        // display type "0" with clickcount 4 makes the click show the house interstitial dialog
        // instead of starting a screen.
        main.config.editor.putString("display_ad_type", "0").putInt("clickcount", 4).commit();
        assertNull(click(main, R.id.start));
        Dialog ad = ShadowDialog.getLatestDialog();
        // Wall time for the image load on a background thread to finish and post back.
        AppRun.settle(1000);
        assertNotNull("no qfull image", ((ImageView) ad.findViewById(R.id.gbgull)).getDrawable());
        assertOpensLink(click(main, ad.findViewById(R.id.relmain)), main.config.getPackageQurekaInterstitial());
        View close = ad.findViewById(R.id.close_btn);
        // The close button stays hidden until 5000 ms have passed. Closing then dismisses the
        // dialog, resets the count to 1 and opens the downloader.
        assertEquals(View.GONE, close.getVisibility());
        advance(5000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(ad.isShowing());
        assertEquals(1, main.config.getClickCount());
        assertOpened(main, Video_downloader.class);
    }

    static Intent click(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenMorePrivacyRateShareAndBackAsksBeforeLeaving() {
        MainActivity main = toMain();
        main.findViewById(R.id.more).performClick();
        assertOpened(main, More_act.class);
        Intent privacy = click(main, R.id.privacy);
        assertOpensLink(privacy, main.config.getPrivacyLink());
        // The privacy link is sent explicitly to one browser package instead of any handler.
        assertEquals("com.android.chrome", privacy.getPackage());
        assertOpensLink(click(main, R.id.rate), "market://details?id=" + main.getPackageName());
        Intent share = chosen(click(main, R.id.share));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + main.getPackageName()));

        // Back does not finish at once: an exit dialog shows, and only its yes button finishes the
        // activity.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePromoDialogAndTheNativeSlotFollowTheConfig() {
        MainActivity main = toMain();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue("no promo dialog for ad \"0\"", promo.isShowing());
        assertOpensLink(click(main, promo.findViewById(R.id.lin)), main.config.getQgame());
        assertFalse(promo.isShowing());
        FrameLayout slot = main.findViewById(R.id.fl_adplaceholder);
        // Display type 1 from the stub configuration fills the placeholder with a native ad view.
        assertTrue("no native ad for display type 1", slot.getChildAt(0) instanceof NativeAdView);

        // With display type "0" and ad "1", a fresh MainActivity shows no new promo. It also hides
        // the native ad container and shows the house native image.
        main.config.editor.putString("display_ad_type", "0").putString("ad", "1").commit();
        MainActivity house = AppRun.open(new Intent(main, MainActivity.class));
        // ShadowDialog keeps the latest dialog across activities, so the earlier promo may still
        // be the one reported.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() == promo);
        ImageView qntv = house.findViewById(R.id.qntv);
        assertEquals(View.VISIBLE, qntv.getVisibility());
        assertEquals(View.GONE, house.findViewById(R.id.llAdContainer).getVisibility());
        AppRun.settle(1000);
        assertNotNull("no qnative image", qntv.getDrawable());
        assertOpensLink(click(house, qntv), house.config.getPackageQurekaNative());
    }

    @Test
    public void returningToTheAppShowsTheAppOpenAd() {
        ActivityController<Splsh_activity> splash = StartTest.launch();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The splash is destroyed before MainActivity is built from the intent the splash started.
        splash.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // appOpenAd is a static field filled during launch; keeping this reference lets the test
        // tell whether it was replaced.
        AppOpenAd cached = AppOpenManager.appOpenAd;
        assertNotNull("no app-open ad loaded", cached);
        // Stopping, letting 1000 ms pass and restarting is the way back into the app that should
        // show the ad.
        main.pause().stop();
        advance(1000);
        main.restart().start().resume();
        advance(0);
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(AppOpenManager.appOpenAd);
        // Afterwards no ad is showing, and a different instance with the stub unit id is cached,
        // so the old ad was used and a new one loaded.
        assertNotSame("the cached ad was not shown", cached, AppOpenManager.appOpenAd);
        assertEquals("stub-app-open", AppOpenManager.appOpenAd.getAdUnitId());
    }

    @Test
    public void moreAppsListsTheConfigsAppsAndATapOpensItsLink() {
        MainActivity main = toMain();
        More_act more = AppRun.open(click(main, R.id.more));
        RecyclerView list = more.findViewById(R.id.rec);
        // The stub configuration lists three apps, so three rows are laid out.
        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Sample Weather", ((TextView) second.findViewById(R.id.adstitle)).getText().toString());
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the center of the second row, 50 ms apart, reach the list's touch
        // handling as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap opens the second app's link from more.apps, which ends with that app's package
        // id.
        assertOpensLink(shadowOf(more).getNextStartedActivity(), more.apps.get(1).link);
        assertTrue(more.apps.get(1).link.endsWith("id=com.example.weather"));
    }

    @Test
    public void comingScreenOpensPrivacySharesTheAppAndRates() {
        MainActivity main = toMain();
        main.config.editor.putString("app_id", "1").commit();
        Coming_act coming = AppRun.open(click(main, R.id.start));
        assertOpensLink(click(coming, R.id.privacy), main.config.getPrivacyLink());
        Intent share = chosen(click(coming, R.id.share));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=" + coming.getPackageName()));
        // Normally the banner is stored as an image and attached as the share stream.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertOpensLink(click(coming, R.id.rate), "market://details?id=" + coming.getPackageName());
    }

    /** The media store of a full device: it takes the row but not the image's bytes. */
    public static class FullMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Accepts the row and returns a uri with /1 appended, so the caller goes on to write
            // the bytes.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every file open fails the way it would on a full disk.
            throw new FileNotFoundException("No space left on device");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void comingScreenSharesTheTextWhenTheBannerCannotBeStored() {
        MainActivity main = toMain();
        main.config.editor.putString("app_id", "1").commit();
        Coming_act coming = AppRun.open(click(main, R.id.start));
        // Registered after the screen opened but before share, taking over the media store
        // authority so that writing the banner fails.
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        Intent share = chosen(click(coming, R.id.share));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=" + coming.getPackageName()));
        // The share falls back to text only, with no stream attached.
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The permission request the screen started last, or null when the last screen it started is none. */
    static Intent lastRequest(MainActivity main) {
        ShadowActivity.IntentForResult last = shadowOf(main).getNextStartedActivityForResult();
        // Takes the next intent started for result off the shadow's queue. It is returned only
        // when its action is the platform's permission request action.
        return last != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(last.intent.getAction()) ? last.intent : null;
    }

    /** Answers the request as the system's permission dialog does, with a denial. */
    static void deny(MainActivity main, Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One DENIED result per requested name, in the extras the system dialog returns. RESULT_OK
        // means the dialog itself completed.
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void storageAccessDeniedForGoodIsNotAskedForAgain() {
        Splsh_activity splash = StartTest.splash();
        MainActivity main = AppRun.open(shadowOf(splash).getNextStartedActivity());
        Intent asked = lastRequest(main);
        assertNotNull("storage access was not asked for", asked);
        // Rationale true after the first denial means the user may still be asked, so the screen
        // is expected to ask again.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        deny(main, asked);
        Intent again = lastRequest(main);
        assertNotNull("not asked again after the first denial", again);
        // Rationale false after a denial is the platform's sign that the user chose not to be
        // asked again, so no third request is expected.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        deny(main, again);
        assertNull("asked again after a denial for good", lastRequest(main));
    }
}
