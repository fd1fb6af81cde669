// Stand-in for androidx ProcessLifecycleOwner (lifecycle-process AAR, not served here): the app's Lifecycle, ON_START/ON_RESUME when its first activity starts/resumes, ON_PAUSE/ON_STOP 700 ms after the last one pauses/stops.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;

    private final Registry registry = new Registry(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int started, resumed;
    private boolean pauseSent = true, stopSent = true;
    private final Runnable delayedPause = new Runnable() {
        @Override
        public void run() {
            if (resumed == 0 && !pauseSent) {
                pauseSent = true;
                registry.handle(Lifecycle.Event.ON_PAUSE);
            }
            if (started == 0 && pauseSent && !stopSent) {
                stopSent = true;
                registry.handle(Lifecycle.Event.ON_STOP);
            }
        }
    };

    public static synchronized LifecycleOwner get() {
        Application app = currentApplication();
        // A new owner is made here whenever the running Application differs from the last one,
        // whereas androidx keeps one owner for the whole process.
        if (instance == null || instance.app != app) {
            instance = new ProcessLifecycleOwner();
            instance.attach(app);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    /** The real library is started by a manifest-merged provider; here the running Application is looked up. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to watch", e);
        }
    }

    private Application app;

    private void attach(Application app) {
        this.app = app;
        registry.handle(Lifecycle.Event.ON_CREATE);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (++started == 1 && stopSent) {
                    stopSent = false;
                    registry.handle(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (++resumed == 1) {
                    if (pauseSent) {
                        pauseSent = false;
                        registry.handle(Lifecycle.Event.ON_RESUME);
                    } else {
                        handler.removeCallbacks(delayedPause);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (--resumed == 0) handler.postDelayed(delayedPause, 700);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0 && pauseSent) {
                    stopSent = true;
                    registry.handle(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** A small LifecycleRegistry: observers (annotated, DefaultLifecycleObserver or LifecycleEventObserver, via Lifecycling) get each event, and late ones are brought up to the current state. */
    static final class Registry extends Lifecycle {
        private final LifecycleOwner owner;
        private State state = State.INITIALIZED;
        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();

        Registry(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            if (observers.containsKey(observer)) return;
            LifecycleEventObserver target = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, target);
            for (State s = State.INITIALIZED; s.compareTo(state) < 0; ) {
                Event up = Event.upFrom(s);
                target.onStateChanged(owner, up);
                s = up.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void handle(Event event) {
            state = event.getTargetState();
            for (LifecycleEventObserver o : new ArrayList<>(observers.values())) o.onStateChanged(owner, event);
        }
    }
}
