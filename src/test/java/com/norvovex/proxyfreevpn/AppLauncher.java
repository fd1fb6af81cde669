/*
 * Walks through the app's screens. It starts the stub server and sets up the splash. Then, for at
 * most five screens, it saves a screenshot, waits up to 15 s of wall time for the next screen
 * started, and opens it. A screen that starts nothing ends the walk early.
 */
package com.norvovex.proxyfreevpn;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: run by name (see README). Robolectric creates MyApp and launches the splash
 * against the stub server; the launcher follows each screen the app opens and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppRun.server();
        Activity screen = Robolectric.buildActivity(Splsh_activity.class).setup().get();
        for (int i = 0; screen != null && i < 5; i++) {
            System.out.println("screen: " + AppRun.screenshot(screen, i + "-" + screen.getClass().getSimpleName()));
            Intent next = AppRun.nextStarted(screen, 15000);
            screen = next == null ? null : AppRun.open(next);
        }
    }
}
