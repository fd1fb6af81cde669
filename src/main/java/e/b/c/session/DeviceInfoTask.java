/*
 * Builds a DeviceInfo from the session's context and storage, with or without the advertising id,
 * and posts it to the callback through a Handler bound to the main looper. Any exception while
 * building is wrapped as an unexpected ApiException and posted as an ErrorNotifyTask instead.
 */
package e.b.c.session;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.api.ResponseHandler;

/**
 * Builds DeviceInfo on whatever thread runs this task. The result or the error is always delivered
 * on the main thread.
 */
public class DeviceInfoTask implements Runnable {
    public final SessionContext sessionContext;
    public final ResponseHandler callback;
    public final Handler handler;

    public final boolean withAdvertisingId;

    public DeviceInfoTask(SessionContext sessionContext, boolean withAdvertisingId, ResponseHandler callback) {
        this.sessionContext = sessionContext;
        this.withAdvertisingId = withAdvertisingId;
        this.callback = callback;
        // Created on the main looper at construction, so posts land there whichever thread later
        // calls run.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        try {
            DeviceInfo info = new DeviceInfo(sessionContext.context, sessionContext.storage, withAdvertisingId);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(info);
                }
            });
        } catch (Exception e) {
            final ApiException error = ApiException.unexpected(e);
            handler.post(new ErrorNotifyTask(this, error));
        }
    }
}
