/*
 * Handles the result of a remaining-traffic API request. On success it clears this key's retry
 * count and posts RemainingTrafficTask to the main handler. On failure it logs the error, converts
 * it and hands retryOrFail a RetryCallback. That callback either schedules a fresh TrafficAction
 * with the same key and caller callback, or posts the converted original error to the caller on
 * the main handler.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.log.TaggedLogger;
import app.vpn.api.ApiCallback;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;
import bolts.Task;
import app.util.CredentialsEncoder;

/**
 * API callback for the remaining-traffic request. On failure it goes through
 * HydraSessionManager.retryOrFail, which either reissues the request or reports the error.
 */
public class RemainingTrafficRequestCallback implements ApiCallback<RemainingTraffic> {

    /**
     * Holds the original ApiException so a final failure reports that error, not the
     * HydraException that onError receives.
     */
    private class RetryCallback implements CompletionCallback {

        private final RemainingTrafficRequestCallback owner;
        private final ApiException error;

        RetryCallback(RemainingTrafficRequestCallback owner, ApiException error) {
            this.owner = owner;
            this.error = error;
        }

        @Override public void onError(HydraException error) {
            owner.service.mainHandler.post(new FailureNotifyTask(this));
        }

        @Override public void onComplete() {
            // Reusing the same request key lets the retry count kept by the service keep growing
            // across attempts.
            owner.service.createTask()
                    .continueWith(new TrafficAction(owner.service, owner.requestKey, owner.callback), Task.BACKGROUND_EXECUTOR, null);
        }

        private class FailureNotifyTask implements Runnable {

            private final RemainingTrafficRequestCallback.RetryCallback retry;

            FailureNotifyTask(RemainingTrafficRequestCallback.RetryCallback retry) {
                this.retry = retry;
            }

            @Override public void run() {
                retry.owner.callback.onFailure(CredentialsEncoder.toHydraException(retry.error));
            }
        }
    }

    public final HydraSessionManager service;
    public final String requestKey;
    public final ResultCallback callback;

    public RemainingTrafficRequestCallback(HydraSessionManager service, String requestKey, ResultCallback callback) {
        this.service = service;
        this.requestKey = requestKey;
        this.callback = callback;
    }

    @Override public void onSuccess(ApiRequest request, RemainingTraffic traffic) {
        // Removing the key drops the count of earlier failed attempts once the request succeeds.
        service.retryCounts.remove(requestKey);
        service.mainHandler.post(new RemainingTrafficTask(this, traffic));
    }

    @Override public void onFailure(ApiException error) {
        // Failures are logged as a warning with the stack trace before the retry decision, so
        // every failed attempt is recorded.
        TaggedLogger.sLogger.warning(HydraSessionManager.LOG.tag, "Traffic failure");
        HydraSessionManager.LOG.debugThrowable(error);

        HydraException exception = CredentialsEncoder.toHydraException(error);
        RetryCallback callback = new RetryCallback(this, error);
        HydraSessionManager.retryOrFail(service, requestKey, exception, callback);
    }
}
