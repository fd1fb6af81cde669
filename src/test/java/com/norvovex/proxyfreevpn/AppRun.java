/*
 * Test helpers that play the Android system's part. The stub server is created lazily and kept in
 * a static for the whole process. The main looper is driven by hand while real threads get
 * wall-clock sleeps, and started intents become set-up activities or screenshots. nextStarted and
 * settle interleave looper idling with short sleeps, because background work posts back to the
 * main looper, which runs only when idled.
 */
package com.norvovex.proxyfreevpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Test-side host: starts the stub server once, and follows the app's screens the way Android would. */
public final class AppRun {
    private static StubServer server;

    private AppRun() {
    }

    /** Starts the stub server in this process (it points every outside host at itself). */
    public static synchronized StubServer server() {
        // synchronized plus the null check gives every caller in the process the same server.
        if (server == null) {
            server = StubServer.start(0);
        }
        return server;
    }

    /** Runs the main looper and real background threads until the activity starts another screen of the app, or the time runs out. */
    public static Intent nextStarted(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Moves the main looper's clock 100 ms per round, so delayed posts fire; the 50 ms
            // sleep below lets real threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Reading the next started intent removes it from the shadow's queue. Intents without
            // a component, such as link views, are dropped, and the wait goes on.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            pause(50);
        }
        return null;
    }

    /** Lets background work finish while the main looper runs, for the given wall-clock time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idle runs only what is due now and does not move the clock, unlike the loop in
            // nextStarted.
            shadowOf(Looper.getMainLooper()).idle();
            pause(25);
        }
        // A last idle runs whatever background threads posted during the final pause.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Built with the intent, so the activity sees its extras.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves a PNG of the activity's window under target/screens/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 540 by 960 before drawing, so every
        // screenshot has the same size.
        int w = 540;
        int h = 960;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // A repeated name overwrites the earlier PNG.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it; the pause just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
