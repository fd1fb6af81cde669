/*
 * Shared helpers for the downloader tests. hub walks from the launcher to the downloader hub, next
 * opens whatever screen an activity started, and waitFor advances the main looper while real
 * background threads finish. The rest reach into laid-out RecyclerView children, set the
 * clipboard, send a drag gesture and read the bytes the stub server serves from stubs/data.
 */
package com.norvovex.proxyfreevpn.videodownloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvovex.proxyfreevpn.AppRun;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.Splsh_activity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.gallery.SharedPrefsHelper;

/** Steps the downloader tests share: the app's start into the hub, and waiting on the app's own work. */
final class Steps {
    private Steps() {
    }

    /** Launcher → main screen → Start → the downloader hub, through the intents the app starts. */
    static Video_downloader hub() {
        // Obtains AppRun's server before any screen starts.
        AppRun.server();
        SharedPrefsHelper.instance = null; // the shared helper keeps the preferences of the app it first saw
        // As on a phone, the public folders (Download, ...) lie in the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The launcher gets up to 15 s to reach the main screen; the Start click then gets 5 s to
        // open the hub.
        Activity splash = Robolectric.buildActivity(Splsh_activity.class).setup().get();
        Activity main = next(splash, 15000);
        main.findViewById(R.id.start).performClick();
        Video_downloader hub = next(main, 5000);
        // Drains every queued started intent, so a later next or getNextStartedActivity on the hub
        // sees only what the test itself triggers.
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // drops what the earlier screens started (the main screen's permission request)
        }
        return hub;
    }

    /** Opens the next screen the activity starts (within the time given). */
    static <T extends Activity> T next(Activity from, long millis) {
        Intent intent = AppRun.nextStarted(from, millis);
        // A null intent means nothing was started in time; the message names the screen that
        // should have started one.
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return AppRun.open(intent);
    }

    /** Runs the main looper, its clock and real background threads until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the main looper's clock 100 ms, so posted and delayed work runs,
            // then sleeps 20 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than swallowed; the loop keeps polling
                // until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // The condition is checked once more after the deadline, so work that finished on the last
        // round still passes.
        assertTrue("condition not reached", done.getAsBoolean());
    }

    static void copy(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
    }

    static View item(Activity activity, int recyclerId, int index, int viewId) {
        // The index counts laid-out child views, not adapter positions, so the list must already
        // be laid out and the item on screen.
        return ((ViewGroup) activity.findViewById(recyclerId)).getChildAt(index).findViewById(viewId);
    }

    static int count(Activity activity, int viewGroupId) {
        return ((ViewGroup) activity.findViewById(viewGroupId)).getChildCount();
    }

    /** A pull-down gesture on the view. */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All four events share down time t and are spaced 50 ms apart at x 20, moving y from
            // 10 to 200 to 600 and lifting at 600.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 20, ys[i], 0);
            view.dispatchTouchEvent(e);
            // Each event is recycled after dispatch, so the view must not keep it.
            e.recycle();
        }
    }

    static byte[] served(String path) throws IOException {
        // The path is resolved against the working directory, under stubs/data.
        return Files.readAllBytes(Paths.get("stubs/data", path));
    }
}
