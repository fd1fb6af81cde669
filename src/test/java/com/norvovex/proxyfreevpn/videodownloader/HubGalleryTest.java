/*
 * Tests for the downloader hub (Video_downloader), its click-limit ad gate, share and clipboard
 * handling, and the saved-files gallery with its full view and player. The hub's visible buttons
 * depend on the stored afs_3 value. Once clickcount reaches the limit, a click first shows a
 * loading dialog and interstitial, or the house-ad dialog when display_ad_type is "0". Links
 * shared into the hub or copied to the clipboard are sent to the matching screen or announced by a
 * notification. The gallery tabs list the files in FileUtils.historyDir and galleryDir, and the
 * full view and player act on those files. Preferences and files persist within a test, so each
 * step builds on the previous ones.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.MainActivity;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.video.AllVideoActivity;
import com.norvovex.proxyfreevpn.video.CreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.gallery.FileUtils;
import app.gallery.HistoryFragment;

/** The hub, shared and copied links, the saved-files gallery, full view and the player. */
@RunWith(RobolectricTestRunner.class)
public class HubGalleryTest {

    @Test
    public void hubButtonsOpenTheirScreensBehindTheClickLimitGate() {
        Video_downloader hub = Steps.hub();
        // buttons and screens are parallel arrays: the click on buttons[i] must open screens[i].
        int[] buttons = {R.id.fb, R.id.insta, R.id.btn_video, R.id.btn_videoall, R.id.down};
        Class<?>[] screens = {FacebookActivity.class, InstagramActivity.class, AllVideoActivity.class,
                CreationActivity.class, GalleryActivity.class};
        for (int i = 0; i < buttons.length; i++) { // afs_3 "0": all five; below the limit each opens at once
            assertEquals(View.VISIBLE, hub.findViewById(buttons[i]).getVisibility());
            // Resetting before each click keeps the count below the limit, so every screen opens
            // with no ad.
            hub.prefs.resetClickCount();
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // At the limit, display type "1": the loading dialog, then the interstitial, then the screen.
        hub.prefs.editor.putInt("clickcount", 4).commit();
        hub.findViewById(R.id.insta).performClick();
        // At the limit nothing starts straight away: the loading dialog shows first, and the
        // screen follows the interstitial within 8000 ms.
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertTrue(hub.loadingDialog.dialog.isShowing());
        assertEquals(InstagramActivity.class.getName(), AppRun.nextStarted(hub, 8000).getComponent().getClassName());
        // Display type "0": the house-ad dialog; its picture opens the offer, its close button shows after afs_2 ms.
        hub.prefs.editor.putString("display_ad_type", "0").putInt("clickcount", 4).commit();
        hub.findViewById(R.id.down).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        View close = ad.findViewById(R.id.close_btn);
        // The countdown starts at "5" and the close button stays hidden until it ends.
        assertEquals("5", ((TextView) ad.findViewById(R.id.txt_num)).getText().toString());
        ad.findViewById(R.id.relmain).performClick();
        Intent offer = shadowOf(hub).getNextStartedActivity();
        // Tapping the ad picture opens the offer URL in a fixed browser package but does not close
        // the dialog.
        assertEquals(hub.prefs.getPackageQurekaInterstitial(), offer.getDataString());
        assertEquals("com.android.chrome", offer.getPackage());
        assertFalse(close.getVisibility() == View.VISIBLE);
        Steps.waitFor(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // After the ad flow the count is 1 instead of 4.
        assertEquals(1, hub.prefs.getClickCount());
        // q1 opens the queue link (q_link) in a custom tab.
        hub.findViewById(R.id.q1).performClick();
        // The "?" default makes the check fail if queurl is missing instead of matching a null
        // data string.
        assertEquals(hub.prefs.prefs.getString("queurl", "?"), shadowOf(hub).getNextStartedActivity().getDataString());
        // afs_3 "2": Instagram and saved files only; no queue link, no q1.
        hub.prefs.editor.putString("afs_3", "2").putString("queurl", "").commit();
        // A new hub from the same intent reads afs_3 "2" in onCreate; visible is parallel to
        // buttons.
        Video_downloader two = AppRun.open(hub.getIntent());
        int[] visible = {View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(visible[i], two.findViewById(buttons[i]).getVisibility());
        }
        assertEquals(View.GONE, two.findViewById(R.id.q1).getVisibility());
        // Back below the back limit leaves; at it (gfs_3) the exit ad shows instead.
        two.prefs.editor.putInt("clickbackcount", 4).commit();
        // At clickbackcount 4, back shows the exit-ad dialog and the screen stays open.
        two.onBackPressed();
        assertFalse(two.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // hub and two share the same preferences, so lowering the count through hub affects the
        // next back press.
        hub.prefs.editor.putInt("clickbackcount", 1).commit();
        hub.onBackPressed();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void sharedAndCopiedLinksOpenTheirScreen() {
        Video_downloader hub = Steps.hub();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look https://www.instagram.com/p/PHOTO1/?igsh=x1 nice");
        // The manifest must register Video_downloader for text/plain ACTION_SEND; the first match
        // is taken.
        ResolveInfo target = hub.getPackageManager().queryIntentActivities(share, 0).get(0);
        assertEquals(Video_downloader.class.getName(), target.activityInfo.name);
        Video_downloader shared = AppRun.open(share.setClassName(hub, target.activityInfo.name));
        // Only the URL is taken from the shared text: the words around it are dropped and its
        // query is kept.
        InstagramActivity insta = Steps.next(shared, 2000);
        assertEquals("https://www.instagram.com/p/PHOTO1/?igsh=x1", ((TextView) insta.findViewById(R.id.et_text)).getText().toString());
        Steps.copy(insta, "https://www.instagram.com/p/VIDEO1/"); // paste takes the clipboard over the shared link
        insta.findViewById(R.id.tv_paste).performClick();
        assertEquals("https://www.instagram.com/p/VIDEO1/", ((TextView) insta.findViewById(R.id.et_text)).getText().toString());
        // Styled shared text (a CharSequence, not a String) opens the same way.
        SpannableString styled = new SpannableString("Look https://www.instagram.com/p/VIDEO1/?igsh=x2 nice");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        // The same intent is reused; putExtra replaces EXTRA_TEXT on each step.
        InstagramActivity fromStyled = Steps.next(AppRun.open(share.putExtra(Intent.EXTRA_TEXT, styled)), 2000);
        assertEquals("https://www.instagram.com/p/VIDEO1/?igsh=x2", ((TextView) fromStyled.findViewById(R.id.et_text)).getText().toString());
        share.putExtra(Intent.EXTRA_TEXT, "https://www.facebook.com/stories/1001/");
        // A Facebook story link is sent to FacebookActivity instead of InstagramActivity.
        FacebookActivity fb = Steps.next(AppRun.open(share), 2000);
        assertEquals("https://www.facebook.com/stories/1001/", ((TextView) fb.findViewById(R.id.et_text)).getText().toString());
        // A copied link posts notification 1; its tap opens the main screen with the text.
        NotificationManager nm = (NotificationManager) hub.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notifications posted earlier so the count below reflects only these copies.
        nm.cancelAll();
        Steps.copy(hub, "just words");
        // Text without a link posts no notification.
        assertEquals(0, shadowOf(nm).size());
        Steps.copy(hub, "https://www.instagram.com/p/VIDEO1/");
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("https://www.instagram.com/p/VIDEO1/", shadowOf(n).getContentText());
        assertTrue(shadowOf(n.contentIntent).isImmutable()); // API 31+ wants the mutability stated
        // The tap carries the copied link to MainActivity in the "Notification" extra.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://www.instagram.com/p/VIDEO1/", tap.getStringExtra("Notification"));
    }

    @Test
    public void galleryTabsListSavedFilesAndFullViewPlaysSharesDeletes() throws Exception {
        Video_downloader hub = Steps.hub();
        hub.findViewById(R.id.down).performClick();
        GalleryActivity gallery = Steps.next(hub, 8000);
        // The first child of the tabs view holds the tab views, in the order Instagram, Fb Story.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Instagram", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Fb Story", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Parallel to the tab order: tab 0 lists historyDir and tab 1 lists galleryDir.
        File[] dirs = {FileUtils.historyDir, FileUtils.galleryDir};
        for (int tab = 0; tab < 2; tab++) { // empty folders: "no result"; two saved files after a pull to refresh
            View page = gallery.pagerAdapter.fragments.get(tab).getView();
            assertEquals(View.VISIBLE, page.findViewById(R.id.tv_NoResult).getVisibility());
            dirs[tab].mkdirs();
            // The files are written behind the page's back; the page lists them only after a pull
            // to refresh.
            Files.write(new File(dirs[tab], "clip" + tab + ".mp4").toPath(), new byte[]{1, 2});
            Files.write(new File(dirs[tab], "photo" + tab + ".png").toPath(), Steps.served("media.example/app1.png"));
            tabs.getChildAt(tab).performClick();
            assertEquals(tab, gallery.viewPager.getCurrentItem());
            Steps.pull(page.findViewById(R.id.swiperefresh));
            AppRun.settle(100);
            assertEquals(View.GONE, page.findViewById(R.id.tv_NoResult).getVisibility());
            ViewGroup grid = page.findViewById(R.id.rv_fileList); // a grid of three: both files side by side in its first row
            assertEquals(2, grid.getChildCount());
            // The second cell has the same top as the first and starts one third of the grid's
            // width across, so the grid has three columns.
            assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
            assertEquals(grid.getWidth() / 3, grid.getChildAt(1).getLeft());
        }
        // History tab: a row tap opens the full view at that file; the play icon plays the video.
        HistoryFragment history = (HistoryFragment) gallery.pagerAdapter.fragments.get(0);
        ViewGroup rows = history.getView().findViewById(R.id.rv_fileList);
        rows.getChildAt(1).findViewById(R.id.rl_main).performClick();
        Intent full = AppRun.nextStarted(gallery, 8000);
        assertEquals(1, full.getIntExtra("Position", -1));
        // The full view gets the whole file list and the tapped index, not just the one file.
        assertEquals(history.files, full.getSerializableExtra("ImageDataFile"));
        // The test does not fix the order of history.files, so the video's index is found by its
        // extension.
        int video = history.files.get(0).getName().endsWith(".mp4") ? 0 : 1;
        rows.getChildAt(video).findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(history.files.get(video).getPath(), play.getStringExtra("PathVideo"));
        VideoPlayerActivity player = AppRun.open(play);
        ShadowVideoView screen = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // Saved videos are played from their file path; the player also shows its bottom ad.
        assertEquals(history.files.get(video).getPath(), screen.getVideoURIString());
        assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.adsbottom).getVisibility());
        // Full view: the video page plays, the photo page shares, delete removes the file and its page.
        FullViewActivity fullView = AppRun.open(full);
        // The pager opens at the Position extra, 1 here.
        assertEquals(1, fullView.viewPager.getCurrentItem());
        ViewGroup pager = fullView.findViewById(R.id.vp_fullView);
        View videoPage = null, photoPage = null;
        // Pages are told apart by whether their play icon is visible, not by their order in the
        // pager.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (p.findViewById(R.id.im_vpPlay).getVisibility() == View.VISIBLE) videoPage = p; else photoPage = p;
        }
        videoPage.findViewById(R.id.im_vpPlay).performClick();
        assertEquals(history.files.get(video).getPath(), shadowOf(fullView).getNextStartedActivity().getStringExtra("PathVideo"));
        photoPage.findViewById(R.id.im_share).performClick();
        Intent send = shadowOf(fullView).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The image is shared through the app's own provider authority, not as a file URI.
        assertEquals("com.norvovex.proxyfreevpn.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        File deleted = history.files.get(video), kept = history.files.get(1 - video);
        // Delete removes the file from disk, drops its page, and leaves fullView.files holding
        // only the kept file.
        videoPage.findViewById(R.id.im_delete).performClick();
        assertFalse(deleted.exists());
        assertEquals(1, pager.getChildCount());
        assertEquals(Collections.singletonList(kept), fullView.files);
    }
}
