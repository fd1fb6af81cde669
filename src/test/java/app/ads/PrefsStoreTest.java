/*
 * Robolectric tests of PrefsStore's counters. Before each test, the click limit GFS_4 is set to
 * "3" and the back limit GFS_3 to "2".
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsStoreTest {
    private PrefsStore store;

    @Before
    public void setUp() {
        store = new PrefsStore(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the limits are in place before any counter is read.
        store.editor.putString(PrefsStore.GFS_4, "3").putString(PrefsStore.GFS_3, "2").commit();
    }

    @Test
    public void clicksRiseToTheLimitThenStopAndResetStartsOver() {
        // The count starts at 1, so two clicks reach the limit of 3. A third click leaves it at 3,
        // and a reset brings it back to 1.
        assertFalse(store.isClickLimitReached());
        store.updateClickCount(false);
        store.updateClickCount(false);
        assertTrue(store.isClickLimitReached());
        store.updateClickCount(false);
        assertEquals(3, store.getClickCount());
        store.resetClickCount();
        assertEquals(1, store.getClickCount());
        assertFalse(store.isClickLimitReached());
    }

    @Test
    public void backPressesCountOnlyWhenGfs2IsYes() {
        // GFS_2 is unset here, so a back press leaves the count at 1; once GFS_2 is "YES", the
        // same call raises it to 2.
        store.updateClickCount(true);
        assertEquals(1, store.getClickCount());
        store.editor.putString(PrefsStore.GFS_2, "YES").commit();
        store.updateClickCount(true);
        assertEquals(2, store.getClickCount());
    }

    @Test
    public void backCounterReachesGfs3() {
        // Starting at 1, one update reaches the limit of 2, and a further update stays at 2.
        assertFalse(store.isClickBackLimitReached());
        store.updateClickBackCount();
        assertTrue(store.isClickBackLimitReached());
        store.updateClickBackCount();
        assertEquals(2, store.getClickBackCount());
    }
}
