package com.norvovex.proxyfreevpn.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.gallery.FileUtils;

/** The Facebook story downloader against the stub server's Facebook stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    static FacebookActivity open() {
        Video_downloader hub = Steps.hub();
        hub.findViewById(R.id.fb).performClick();
        // The click may first go through the hub's ad gate, so the new screen is awaited for up to
        // 8000 ms.
        return Steps.next(hub, 8000);
    }

    static String text(Activity a, int recycler, int index) {
        // Reads the real_name text of the index-th item of the given list.
        return ((TextView) Steps.item(a, recycler, index, R.id.real_name)).getText().toString();
    }

    @Test
    public void storiesListPlayAndSaveIntoTheFbStoryFolder() throws Exception {
        FacebookActivity fb = open();
        EditText link = fb.findViewById(R.id.et_text);
        link.setText("https://example.com/stories/1001/");
        fb.findViewById(R.id.login_btn1).performClick();
        // A link on another host is refused with a toast, even though its path looks like a story
        // link.
        assertEquals(fb.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        Steps.copy(fb, "https://www.facebook.com/stories/1001/?source=share");
        // Paste replaces the field with the clipboard text; the query string is kept in the
        // fetched link.
        fb.findViewById(R.id.tv_paste).performClick();
        fb.findViewById(R.id.login_btn1).performClick();
        // Stories arrive in the background, so the test waits until both rows are present.
        Steps.waitFor(() -> Steps.count(fb, R.id.RVStories) == 2);
        assertEquals(View.GONE, fb.progressBar.getVisibility());
        assertEquals("Ana Lake", text(fb, R.id.RVUserList, 0));
        assertEquals("Ben Hill", text(fb, R.id.RVUserList, 1));
        // The video plays from its remote address; the photo has no play icon.
        assertEquals(View.GONE, Steps.item(fb, R.id.RVStories, 1, R.id.iv_play).getVisibility());
        Steps.item(fb, R.id.RVStories, 0, R.id.iv_play).performClick();
        // Playing uses the story's remote URL on the server; nothing is downloaded first.
        String remote = AppRun.server().base() + "/www.facebook.com/media/story1.mp4";
        VideoPlayerActivity player = AppRun.open(shadowOf(fb).getNextStartedActivity());
        assertEquals(remote, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        // Both download into the folder the gallery's Fb Story tab lists.
        Steps.item(fb, R.id.RVStories, 0, R.id.tv_download).performClick();
        Steps.item(fb, R.id.RVStories, 1, R.id.tv_download).performClick();
        // Downloads finish in the background. The folder's total size reaching the sum of both
        // served files is the sign that both are complete.
        long size = Steps.served("www.facebook.com/media/story1.mp4").length + Steps.served("www.facebook.com/media/story2.png").length;
        Steps.waitFor(() -> Arrays.stream(FileUtils.galleryDir.listFiles()).mapToLong(File::length).sum() == size);
        for (File f : FileUtils.galleryDir.listFiles()) {
            // Saved names are not fixed, so each file is matched to its source by extension.
            String served = f.getName().endsWith(".mp4") ? "story1.mp4" : "story2.png";
            assertArrayEquals(Steps.served("www.facebook.com/media/" + served), Files.readAllBytes(f.toPath()));
        }
        // A tapped owner shows only that owner's story.
        Steps.item(fb, R.id.RVUserList, 1, R.id.RLStoryLayout).performClick();
        // Owner 1's only story is the photo, so the filtered list shows one row without a play
        // icon.
        assertEquals(1, Steps.count(fb, R.id.RVStories));
        assertEquals(View.GONE, Steps.item(fb, R.id.RVStories, 0, R.id.iv_play).getVisibility());
        // A link with no stories: the list stays as it is and the spinner hides.
        link.setText("https://www.facebook.com/stories/999/");
        fb.findViewById(R.id.login_btn1).performClick();
        // The spinner shows as soon as the fetch starts. An empty answer hides it and leaves the
        // current list as it was.
        assertEquals(View.VISIBLE, fb.progressBar.getVisibility());
        Steps.waitFor(() -> fb.progressBar.getVisibility() == View.GONE);
        assertEquals(1, Steps.count(fb, R.id.RVStories));
    }

    @Test
    public void howToHouseAdAndOpenFacebook() {
        FacebookActivity fb = open();
        fb.findViewById(R.id.LLOpenFacebook).performClick();
        // With no app to open, only a toast appears and no activity is started.
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fb).getNextStartedActivity());
        fb.findViewById(R.id.imInfo).performClick();
        Activity info = Steps.next(fb, 8000);
        // The how-to screen is told which service it describes through the soc extra, 1 here.
        assertEquals(1, info.getIntent().getIntExtra("soc", -1));
        assertEquals(fb.getString(R.string.opn_fb), ((TextView) info.findViewById(R.id.tvHowTo3)).getText().toString());
        // At the click limit with display type "0": the house-ad dialog; its picture opens the offer in the browser,
        // its close button (after the countdown) goes on with the download.
        fb.prefs.editor.putString("display_ad_type", "0").putInt("clickcount", 4).commit();
        ((EditText) fb.findViewById(R.id.et_text)).setText("https://www.facebook.com/stories/1001/");
        fb.findViewById(R.id.login_btn1).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.relmain).performClick();
        Intent offer = shadowOf(fb).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        // The offer URL is the one from getPackageQurekaInterstitial, sent to a fixed browser
        // package.
        assertEquals(fb.prefs.getPackageQurekaInterstitial(), offer.getDataString());
        assertEquals("com.android.chrome", offer.getPackage());
        View close = ad.findViewById(R.id.close_btn);
        Steps.waitFor(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        assertTrue(!ad.isShowing());
        // Closing the ad goes on with the fetch that the click had started, giving the same two
        // stories.
        Steps.waitFor(() -> Steps.count(fb, R.id.RVStories) == 2);
    }
}
