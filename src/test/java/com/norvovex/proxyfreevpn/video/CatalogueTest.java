/*
 * Follows the user's path from the splash, through the main screen's Start, into the downloader
 * hub, then the video catalogue, a category grid, the player and the saved-creations list. hub,
 * tap, row and grid do the navigation. status and served compare files saved under Download/status
 * with the bytes the StubServer data holds, and shared reads back what a share chooser would send.
 * Preferences and files written in one step stay for the rest of a test, which is why the later
 * steps depend on the order of earlier ones. cell and names read the static FileShareUtils.files
 * list, the same list the creations screen shows.
 */
package com.norvovex.proxyfreevpn.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import ads.nativegallery.VideoItemView;
import app.ads.PrefsStore;
import app.ui.FileShareUtils;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.Splsh_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

/** The video catalogue and the saved creations, followed from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /** Splash, then the main screen's Start: the downloader hub. */
    private static Activity hub() {
        // The server is obtained only for its side effect, before any activity starts.
        AppRun.server();
        // As on a phone, the public folders (Download, ...) lie in the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Activity splash = Robolectric.buildActivity(Splsh_activity.class).setup().get();
        // The splash is allowed 15000 ms, more than the 8000 used after clicks, since it may wait
        // for a splash ad before opening main.
        Activity main = AppRun.open(AppRun.nextStarted(splash, 15000));
        main.findViewById(R.id.start).performClick();
        return AppRun.open(AppRun.nextStarted(main, 8000));
    }

    /** Clicks the view and opens the app screen that the click starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T tap(Activity from, View view) {
        // Clicks the view, requires that a screen was started, opens that intent as a real
        // activity, then settles for 1000 ms. The settle lets lists and images loaded in the
        // background appear before the caller asserts. T is an unchecked cast, so if a different
        // screen opens, the failure shows as a ClassCastException at the caller's assignment.
        view.performClick();
        Intent next = AppRun.nextStarted(from, 8000);
        assertNotNull(next);
        T screen = AppRun.open(next);
        AppRun.settle(1000);
        return screen;
    }

    /** The catalogue row titled with the tag. */
    private static View row(AllVideoActivity all, String tag) {
        RecyclerView list = all.findViewById(R.id.rv_Cate);
        // Only the rows currently attached to the RecyclerView are searched, so a tag whose row is
        // scrolled off screen is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (tag.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_category)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + tag);
    }

    private static DisplayCategoryActivity grid(String tag) {
        // Each call builds the whole path from a new splash, so a test using grid starts with a
        // fresh hub.
        Activity hub = hub();
        AllVideoActivity all = tap(hub, hub.findViewById(R.id.btn_video));
        return tap(all, row(all, tag));
    }

    private static File status(String name) {
        // The path depends on the public-directory setting in hub(), so hub() must run before
        // status is used.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "status/" + name);
    }

    private static byte[] served(String name) throws Exception {
        // Read relative to the working directory, so the tests must run from the folder that holds
        // stubs/data.
        return Files.readAllBytes(Paths.get("stubs/data/media.example", name));
    }

    /** The file a chooser started by the activity shares: its ACTION_SEND type and the bytes its stream gives. */
    private static byte[] shared(Activity activity, String type) throws Exception {
        // The share is wrapped twice: a chooser intent carries the ACTION_SEND intent in
        // EXTRA_INTENT, and that intent carries the file as a content URI in EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Opening the URI through this activity's resolver proves that a content provider actually
        // serves the file. try-with-resources closes the stream after all bytes are read.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private static int bitmapWidth(ImageView view) {
        // Fails with ClassCastException if the view holds a drawable that is not a BitmapDrawable,
        // and with NullPointerException if it holds none.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void categoriesGroupTheConfiguredVideosByTag() {
        Activity hub = hub();
        AllVideoActivity all = tap(hub, hub.findViewById(R.id.btn_video));
        assertEquals(View.GONE, all.findViewById(R.id.tv_NoResult).getVisibility());
        // Two rows, one per distinct tag in the configured videos.
        assertEquals(2, ((RecyclerView) all.findViewById(R.id.rv_Cate)).getChildCount());

        row(all, "Funny").performClick();
        Intent grid = AppRun.nextStarted(all, 8000);
        assertEquals(DisplayCategoryActivity.class.getName(), grid.getComponent().getClassName());
        // The category screen gets its data only through these extras: the tag as mytitle and that
        // tag's videos as the mylist string.
        assertEquals("Funny", grid.getStringExtra("mytitle"));
        String list = grid.getStringExtra("mylist");
        // Funny's list holds video3 and video4 but not video1, so videos are grouped by tag and
        // not listed in full.
        assertTrue(list, list.contains("video3.mp4") && list.contains("video4.png") && !list.contains("video1"));

        all.findViewById(R.id.img_alldown).performClick();
        assertEquals(CreationActivity.class.getName(), AppRun.nextStarted(all, 8000).getComponent().getClassName());

        // An empty list from the server shows the "no result" text.
        all.prefs.editor.putString("myvideo", "[]").commit();
        // Reopening with the same intent makes a new activity read the changed myvideo in its
        // onCreate; the first screen keeps its old list.
        AllVideoActivity empty = AppRun.open(all.getIntent());
        AppRun.settle(300);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_NoResult).getVisibility());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_Cate)).getChildCount());
    }

    @Test
    public void categoryGridShowsThumbnailsAndAdsAndPlaysTheTappedVideo() {
        DisplayCategoryActivity grid = grid("Nature");
        assertEquals("Nature", ((TextView) grid.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = grid.findViewById(R.id.rv_VideoList);
        // Three children for two videos, because a native ad is inserted at index 1 between them.
        assertEquals(3, rows.getChildCount());
        assertTrue(rows.getChildAt(1) instanceof NativeAdView);
        assertEquals("Ad unit stub-native", ((TextView) rows.getChildAt(1).findViewById(R.id.ad_body)).getText().toString());
        VideoItemView second = (VideoItemView) rows.getChildAt(2);
        // The thumbnail bitmap is 160 pixels wide, the width of the served image.
        assertEquals(160, bitmapWidth(second.thumbnail));

        ShowCateVideoActivity player = tap(grid, second.card);
        // The player receives the tapped item's link, which is the video at index 2, not the ad
        // row.
        assertTrue(player.videoLink.endsWith("/media.example/video2.mp4"));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.myvideoview));
        assertEquals(player.videoLink, video.getVideoURIString());
        // START means playback was started on opening, not just prepared.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void downloadAndShareSaveTheServedVideoUnderDownloadStatus() throws Exception {
        DisplayCategoryActivity grid = grid("Nature");
        RecyclerView rows = grid.findViewById(R.id.rv_VideoList);
        VideoItemView first = (VideoItemView) rows.getChildAt(0);
        VideoItemView second = (VideoItemView) rows.getChildAt(2);
        // Both downloads are started before one settle, so they run side by side and must not
        // overwrite each other.
        first.downloadButton.performClick();
        second.downloadButton.performClick();
        AppRun.settle(1000);
        assertEquals("Download successful...", ShadowToast.getTextOfLatestToast());
        // Each item saves under its own fileName, and the saved bytes must equal the served file
        // exactly.
        assertArrayEquals(served("video1.mp4"), Files.readAllBytes(status(first.fileName).toPath()));
        assertArrayEquals(served("video2.mp4"), Files.readAllBytes(status(second.fileName).toPath()));

        second.shareButton.performClick();
        AppRun.settle(1000);
        assertArrayEquals(served("video2.mp4"), shared(grid, "video/*"));

        ShowCateVideoActivity player = tap(grid, first.card);
        // The player's own download and share buttons repeat the grid's behaviour for the same
        // video.
        player.findViewById(R.id.ivDow).performClick();
        AppRun.settle(1000);
        assertEquals("Download successful...", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(served("video1.mp4"), Files.readAllBytes(status(player.fileName).toPath()));
        player.findViewById(R.id.ivShare).performClick();
        AppRun.settle(1000);
        assertArrayEquals(served("video1.mp4"), shared(player, "video/*"));
    }

    @Test
    public void creationsListSavedFilesAndShowShareAndDeleteThem() throws Exception {
        Activity hub = hub();
        status("sub").mkdirs();
        // Four files are written: one in a subfolder, and one .txt that must not be listed.
        Files.write(status("still.jpg").toPath(), served("video1.png"));
        Files.write(status("sub/moving.gif").toPath(), served("full1.png"));
        Files.write(status("clip.mp4").toPath(), served("video3.mp4"));
        Files.write(status("notes.txt").toPath(), new byte[]{1});
        CreationActivity list = tap(hub, hub.findViewById(R.id.btn_videoall));
        // The list holds the jpg, the gif from the subfolder and the mp4, but not the txt. So the
        // search goes into subfolders and keeps only those extensions.
        assertEquals(new HashSet<>(Arrays.asList("still.jpg", "moving.gif", "clip.mp4")), names());
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rv_Status)).getChildCount());

        // The gif: shown as an image and shared as one.
        Download_Show_Activity show = tap(list, cell(list, "moving.gif"));
        // A gif gets no play icon and its 320-pixel-wide bitmap is shown directly.
        assertEquals(View.GONE, show.findViewById(R.id.imageView_play).getVisibility());
        assertEquals(320, bitmapWidth(show.findViewById(R.id.imageView_image_show_adapter)));
        show.findViewById(R.id.share_imageShow).performClick();
        assertArrayEquals(served("full1.png"), shared(show, "image/*"));
        // Back does not just finish the viewer: it starts the list screen again, so the test opens
        // that new list.
        show.onBackPressed();
        list = AppRun.open(AppRun.nextStarted(show, 3000));
        AppRun.settle(300);

        // The video: played in a loop, then deleted.
        show = tap(list, cell(list, "clip.mp4"));
        assertEquals(View.VISIBLE, show.findViewById(R.id.imageView_play).getVisibility());
        ShadowVideoView video = shadowOf(show.videoView);
        // Saved videos are played from their file path, not from a remote address.
        assertEquals(status("clip.mp4").getPath(), video.getVideoPath());
        // ShadowMediaPlayer needs media info registered for the path before prepare succeeds. The
        // real player is then handed to the completion listener.
        MediaPlayer player = new MediaPlayer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        player.setDataSource(video.getVideoPath());
        player.prepare();
        video.getOnCompletionListener().onCompletion(player);
        // The player is playing again after the completion callback, which shows that the listener
        // restarts it and so loops the video.
        assertTrue(player.isPlaying());

        show.findViewById(R.id.imageView_Delete_imageShow).performClick();
        // Deleting removes the file from disk and from FileShareUtils.files, then closes the
        // viewer.
        assertFalse(status("clip.mp4").exists());
        assertEquals(new HashSet<>(Arrays.asList("still.jpg", "moving.gif")), names());
        assertTrue(show.isFinishing());
    }

    @Test
    public void failedSharesReportTheErrorAndAnEmptyHouseAdListStillOpensTheCategory() throws Exception {
        Activity hub = hub();
        PrefsStore prefs = new PrefsStore(hub);
        // A single video whose link does not exist on the server and whose image link is empty.
        prefs.editor.putString("myvideo", "[{\"name\":\"Gone\",\"video_link\":\"" + AppRun.server().base()
                + "/media.example/missing.mp4\",\"image_link\":\"\",\"tag\":\"Gone\"}]").commit();
        AllVideoActivity all = tap(hub, hub.findViewById(R.id.btn_video));

        // At the click limit with house ads on but none stored, the category opens; the count stays.
        prefs.editor.putString("display_ad_type", "0").putInt("clickcount", 4).commit();
        // qfull lives in the default shared preferences; "[]" means house ads are on but none are
        // stored.
        PreferenceManager.getDefaultSharedPreferences(hub).edit().putString("qfull", "[]").commit();
        DisplayCategoryActivity grid = tap(all, row(all, "Gone"));
        // With no house ad to show, the click count is neither reset nor increased.
        assertEquals(4, prefs.getClickCount());

        VideoItemView item = (VideoItemView) ((RecyclerView) grid.findViewById(R.id.rv_VideoList)).getChildAt(0);
        item.shareButton.performClick();
        AppRun.settle(1000);
        assertEquals("Somthing went...", ShadowToast.getTextOfLatestToast());
        // The failed download is reported by a toast, and no chooser is started.
        assertNull(shadowOf(grid).getNextStartedActivity());

        ShowCateVideoActivity player = tap(grid, item.card);
        player.findViewById(R.id.ivShare).performClick();
        AppRun.settle(1000);
        assertEquals("Somthing went...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    private static HashSet<String> names() {
        // Names only, so files with the same name in different folders would count once.
        HashSet<String> names = new HashSet<>();
        for (File f : FileShareUtils.files) {
            names.add(f.getName());
        }
        return names;
    }

    /** The grid cell of the saved file with that name. */
    private static View cell(CreationActivity list, String name) {
        // Uses the index in FileShareUtils.files as the grid position. This only holds while the
        // adapter shows that list in the same order and the cell is on screen.
        for (int i = 0; i < FileShareUtils.files.size(); i++) {
            if (FileShareUtils.files.get(i).getName().equals(name)) {
                return ((RecyclerView) list.findViewById(R.id.rv_Status)).getChildAt(i);
            }
        }
        throw new AssertionError("no file " + name);
    }
}
