// Stand-in for androidx FragmentManager (AAR, not served here): keeps the added fragments of one activity and moves each one step by step to the activity's state.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final FragmentActivity host;
    private final List<Fragment> added = new ArrayList<>();
    private int state = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void dispatch(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(added)) moveTo(f, newState);
    }

    void add(Fragment f) {
        if (added.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
        added.add(f);
        f.manager = this;
        moveTo(f, state);
    }

    void remove(Fragment f) {
        if (added.remove(f)) moveTo(f, Fragment.INITIALIZING);
    }

    List<Fragment> inContainer(int containerId) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : added) if (containerId != 0 && f.containerId == containerId) out.add(f);
        return out;
    }

    boolean isAdded(Fragment f) {
        return added.contains(f);
    }

    private void moveTo(Fragment f, int target) {
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.onAttach(host);
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    f.performCreateView();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    break;
                default:
                    f.onResume();
            }
            f.state++;
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.manager = null;
            }
            f.state--;
        }
    }
}
