/*
 * Base Runnable that does its work on the calling thread and reports the outcome through a
 * CompletionCallback on the Android main thread. run reads the task's proxy service, requires it
 * to be non-null and calls AFHydra.NativeB. Success posts onComplete, and any Exception posts a
 * FailureNotifier, so the callback runs on the main looper either way.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hdr.AFHydra;
import com.anchorfree.vpnsdk.transporthydra.proxyservice.HydraProxyService;

import app.sdk.transport.proxy.task.ProxyServiceTask;
import app.vpn.callback.CompletionCallback;

import java.util.Objects;

public abstract class MainThreadTask implements Runnable {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CompletionCallback callback;

    public MainThreadTask(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Only ProxyServiceTask extends this class.
            HydraProxyService proxyService = ((ProxyServiceTask) this).proxyService;
            Objects.requireNonNull(proxyService);
            AFHydra.NativeB();
            // Posting means onComplete runs later on the main thread, after run has already
            // returned.
            mainHandler.post(callback::onComplete);
        } catch (Exception error) {
            // Catches any Exception, so a ClassCastException from the cast or a
            // NullPointerException from requireNonNull also reaches the callback as onError;
            // Errors are not caught.
            mainHandler.post(new FailureNotifier(this, error));
        }
    }
}
