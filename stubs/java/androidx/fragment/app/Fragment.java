// Stand-in for androidx Fragment (AAR, not served here): lifecycle callbacks driven by the stand-in FragmentManager, which puts the fragment's view into its container.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    int state = INITIALIZING;
    FragmentManager manager;
    int containerId;
    ViewGroup container;
    View view;
    private Bundle arguments;

    public Fragment() {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public final FragmentActivity getActivity() {
        return manager == null ? null : manager.host;
    }

    public final Context requireContext() {
        if (getActivity() == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return getActivity();
    }

    public View getView() {
        return view;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        // This stub throws as soon as the fragment is added, whereas androidx throws only once its
        // state has been saved.
        if (manager != null) throw new IllegalStateException("Fragment already added and state has been saved");
        arguments = args;
    }

    /** Makes the view, puts it into the container (given, or found by id in the activity) and reports it. */
    void performCreateView() {
        ViewGroup parent = container != null ? container
                : containerId != 0 ? (ViewGroup) manager.host.findViewById(containerId) : null;
        // The saved-state bundle is always null here, whereas androidx passes the saved state
        // after recreation.
        view = onCreateView(LayoutInflater.from(manager.host), parent, null);
        if (view != null) {
            if (parent != null && view.getParent() == null) parent.addView(view);
            onViewCreated(view, null);
        }
    }

    void performStart() {
        onStart();
    }

    void performStop() {
        onStop();
    }

    void performDestroyView() {
        onDestroyView();
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }
}
