// Stand-in for androidx FragmentTransaction (AAR, not served here): records add/replace/remove and applies them to the stand-in FragmentManager on commit (posted to the main thread) or commitNow.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    /** The tag names the fragment for lookups; nothing here looks fragments up by tag. */
    public FragmentTransaction add(final int containerViewId, final Fragment fragment, String tag) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                fragment.containerId = containerViewId;
                manager.add(fragment);
            }
        });
        return this;
    }

    public FragmentTransaction replace(final int containerViewId, Fragment fragment) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                for (Fragment old : manager.inContainer(containerViewId)) manager.remove(old);
            }
        });
        return add(containerViewId, fragment, null);
    }

    /**
     * No check for saved state is made here, whereas androidx throws when commit comes after
     * onSaveInstanceState.
     */
    public int commit() {
        if (committed) throw new IllegalStateException("commit already called");
        committed = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runOps();
            }
        });
        return -1;
    }

    private void runOps() {
        for (Runnable op : ops) op.run();
    }
}
