/*
 * Drives the Instagram downloader screen end to end under Robolectric. Each test reaches it
 * through Steps.hub, clicks its controls and waits on the app's background work with
 * Steps.waitFor. Sign-in goes through signIn, which plays the login screen and hands its result
 * back by hand. It has to come before any download or story check, because the signed-out app only
 * asks for a login. Downloads are checked by saved, which compares each file in the app's history
 * folder byte for byte with what the stub server serves, and the session is read from the
 * preferences that store returns.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.gallery.FileUtils;
import app.gallery.SharedPrefsHelper;
import app.instagram.api.ApiClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The Instagram downloader against the stub server's Instagram stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InstagramTest {

    /**
     * Each call starts from a fresh hub, so every test gets a new app start and a fresh
     * preferences helper; the downloader screen must be started within 8 s of the click.
     */
    static InstagramActivity open() {
        Video_downloader hub = Steps.hub();
        hub.findViewById(R.id.insta).performClick();
        return Steps.next(hub, 8000);
    }

    /** The login screen from the given control, a wrong and then a right password, its result handed back. */
    static void signIn(InstagramActivity insta, int control) {
        insta.findViewById(control).performClick();
        // The login screen is started for a result, so the next started activity is taken from the
        // for-result queue, not from getNextStartedActivity.
        ShadowActivity.IntentForResult request = shadowOf(insta).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        LoginActivity login = AppRun.open(request.intent);
        ((EditText) login.findViewById(R.id.et_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password must fail first, so a login screen that accepts anything would stall
        // here and time out.
        Steps.waitFor(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the only sign that the correct password was accepted.
        Steps.waitFor(login::isFinishing);
        // Robolectric does not route a result between separately built activities, so the login
        // screen's result code and intent are delivered to the downloader screen here; without
        // this its onActivityResult never runs and it stays signed out.
        shadowOf(insta).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    static SharedPreferences store() {
        // This is the helper's own preferences; Steps.hub nulls the helper beforehand, so it holds
        // this test's app and not an earlier one.
        return SharedPrefsHelper.instance.preferences;
    }

    static void saved(String name) throws Exception {
        File file = new File(FileUtils.historyDir, name);
        byte[] served = Steps.served("www.instagram.com/media/" + name);
        // The download runs in the background, so this waits until the file has grown to the
        // served size, and only then compares the whole content.
        Steps.waitFor(() -> file.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadsPhotoVideoAndCarouselPostsOnceSignedIn() throws Exception {
        InstagramActivity insta = open();
        EditText link = insta.findViewById(R.id.et_text);
        link.setText("https://example.com/p/PHOTO1/");
        insta.findViewById(R.id.login_btn1).performClick();
        // A link on another host is rejected at once with a toast, before any network call.
        assertEquals(insta.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        // Signed out, the site refuses the post: the app asks for a login.
        Steps.copy(insta, "https://www.instagram.com/p/PHOTO1/?igsh=abc");
        insta.findViewById(R.id.tv_paste).performClick();
        // Paste copies the clipboard text unchanged, query string included.
        assertEquals("https://www.instagram.com/p/PHOTO1/?igsh=abc", link.getText().toString());
        insta.findViewById(R.id.login_btn1).performClick();
        // The dialog appears only after the request comes back, hence the wait; its message, not
        // just its presence, shows the app took the signed-out path.
        Steps.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "If You Want To Download Video Then Please Login"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        signIn(insta, R.id.tvLogin);
        // Sign-in leaves a login flag, user id, session id and csrf value in the preferences.
        assertTrue(store().getBoolean("IsInstaLogin", false));
        assertEquals("1001", store().getString("user_id", ""));
        assertFalse(store().getString("session_id", "").isEmpty());
        assertFalse(store().getString("csrf", "").isEmpty());
        // A photo (its largest display resource), a video, and a carousel of a photo and a video.
        String[] posts = {"https://www.instagram.com/p/PHOTO1/", "https://www.instagram.com/p/VIDEO1/?utm_source=ig", "https://www.instagram.com/p/CAROUSEL1/"};
        for (String post : posts) {
            link.setText(post);
            insta.findViewById(R.id.login_btn1).performClick();
            // The app empties the field once it has taken a post, so each link is accepted before
            // the next is typed; links with query strings are accepted too.
            Steps.waitFor(() -> link.getText().length() == 0);
        }
        // The carousel post yields two files, one per slide, so three posts give four files.
        for (String name : new String[]{"photo1.png", "clip1.mp4", "slide1.png", "slide2.mp4"}) {
            saved(name);
        }
    }

    @Test
    public void storiesShowWhileSignedInAndGoOnLogout() throws Exception {
        InstagramActivity insta = open();
        assertEquals(View.VISIBLE, insta.findViewById(R.id.tvLogin).getVisibility());
        signIn(insta, R.id.RLLoginInstagram);
        // Two entries in the user list mean the signed-in session fetched the story users.
        Steps.waitFor(() -> Steps.count(insta, R.id.RVUserList) == 2);
        assertEquals("River Walks", ((TextView) Steps.item(insta, R.id.RVUserList, 0, R.id.real_name)).getText().toString());
        Steps.item(insta, R.id.RVUserList, 0, R.id.RLStoryLayout).performClick();
        Steps.waitFor(() -> Steps.count(insta, R.id.RVStories) == 2 && insta.storyList.getVisibility() == View.VISIBLE);
        // The story items: the video one plays its remote file; each downloads into the Instagram tab's folder.
        Steps.item(insta, R.id.RVStories, 1, R.id.iv_play).performClick();
        // The play button hands the remote URL under the server's base to the player, not a local
        // file.
        assertEquals(AppRun.server().base() + "/www.instagram.com/media/story2.mp4", shadowOf(insta).getNextStartedActivity().getStringExtra("PathVideo"));
        // Item 0 is a photo, so its play button is hidden.
        assertEquals(View.GONE, Steps.item(insta, R.id.RVStories, 0, R.id.iv_play).getVisibility());
        Steps.item(insta, R.id.RVStories, 0, R.id.tv_download).performClick();
        Steps.item(insta, R.id.RVStories, 1, R.id.tv_download).performClick();
        saved("story1.png");
        saved("story2.mp4");
        // Logout clears the session and hides the stories; a new sign-in shows them again.
        insta.findViewById(R.id.RLLoginInstagram).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default passed is true, so a false result proves the flag was written as false, not
        // just removed.
        assertFalse(store().getBoolean("IsInstaLogin", true));
        // Likewise the default "?" shows the session id was overwritten with an empty string.
        assertEquals("", store().getString("session_id", "?"));
        assertEquals(View.GONE, insta.userList.getVisibility());
        assertEquals(View.GONE, insta.storyList.getVisibility());
        assertEquals(View.VISIBLE, insta.findViewById(R.id.tvLogin).getVisibility());
        signIn(insta, R.id.RLLoginInstagram);
        // The second sign-in must bring the user list back without reopening the screen.
        Steps.waitFor(() -> insta.userList.getVisibility() == View.VISIBLE);
        Steps.item(insta, R.id.RVUserList, 0, R.id.RLStoryLayout).performClick();
        Steps.waitFor(() -> insta.storyList.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBodyThatIsNoJsonObjectReachesTheCallerWhole() throws Exception {
        String page = AppRun.server().base() + "/www.instagram.com/media/photo1.png";
        // Uses the same HTTP client the API layer builds, so anything it adds to calls applies to
        // this request too.
        OkHttpClient client = (OkHttpClient) ApiClient.retrofit.callFactory();
        try (Response response = client.newCall(new Request.Builder().url(page).build()).execute()) {
            assertEquals(200, response.code());
            // The body is a PNG, not JSON, and must arrive byte for byte as served with status
            // 200.
            assertArrayEquals(Steps.served("www.instagram.com/media/photo1.png"), response.body().bytes());
        }
    }

    @Test
    public void howToAndOpenTheInstagramApp() {
        InstagramActivity insta = open();
        insta.findViewById(R.id.LLOpenInstagram).performClick();
        // With no launcher for that package, the app shows a toast and starts nothing.
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(insta).getNextStartedActivity());
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.instagram.android";
        app.activityInfo.name = "com.instagram.android.Main";
        // Registers a launchable activity for the package, so the package manager now resolves a
        // launch intent for it.
        shadowOf(insta.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"), app);
        insta.findViewById(R.id.LLOpenInstagram).performClick();
        // Now the click starts an activity in that package.
        assertEquals("com.instagram.android", shadowOf(insta).getNextStartedActivity().getComponent().getPackageName());
        insta.findViewById(R.id.imInfo).performClick();
        Activity info = Steps.next(insta, 8000);
        // The how-to screen is opened with extra soc = 0 and shows the text for opening the app.
        assertEquals(0, info.getIntent().getIntExtra("soc", -1));
        assertEquals(insta.getString(R.string.opn_insta), ((TextView) info.findViewById(R.id.tvHowTo1)).getText().toString());
    }
}
