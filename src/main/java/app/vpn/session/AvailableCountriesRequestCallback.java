/*
 * Handles the result of an available-countries API request. On success it clears the retry count
 * kept for this request key and posts AvailableCountriesTask to the main handler. On failure it
 * converts the error and passes a RetryCallback to HydraSessionManager.retryOrFail. The
 * RetryCallback either schedules a new CountriesAction on the background executor or posts
 * FailureNotifyTask, which reports the error to the caller's callback on the main handler.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.AvailableCountries;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.api.ApiCallback;
import app.vpn.api.region.VpnProtocol;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;
import bolts.Task;
import app.util.CredentialsEncoder;

/**
 * API callback for the countries request. On failure it goes through retryOrFail, and a retry
 * reissues CountriesAction with the same protocol and request key, so retry counting continues.
 */
public class AvailableCountriesRequestCallback implements ApiCallback<AvailableCountries> {

    /**
     * Receives the retry decision. It keeps the original ApiException so the final report is built
     * from the API error itself.
     */
    private class RetryCallback implements CompletionCallback {

        private final AvailableCountriesRequestCallback owner;
        private final ApiException error;

        RetryCallback(AvailableCountriesRequestCallback owner, ApiException error) {
            this.owner = owner;
            this.error = error;
        }

        /**
         * The HydraException passed in is ignored. The caller receives the converted form of the
         * stored ApiException instead.
         */
        @Override public void onError(HydraException error) {
            owner.service.mainHandler.post(new FailureNotifyTask(this));
        }

        @Override public void onComplete() {
            // Passing a null cancellation token to continueWith means the reissued CountriesAction
            // cannot be cancelled through this chain.
            owner.service.createTask()
                    .continueWith(new CountriesAction(owner.service, owner.protocol, owner.requestKey, owner.callback), Task.BACKGROUND_EXECUTOR, null);
        }

        private class FailureNotifyTask implements Runnable {

            private final AvailableCountriesRequestCallback.RetryCallback retry;

            FailureNotifyTask(AvailableCountriesRequestCallback.RetryCallback retry) {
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
    public final VpnProtocol protocol;

    public AvailableCountriesRequestCallback(HydraSessionManager service, String requestKey, ResultCallback callback, VpnProtocol protocol) {
        this.service = service;
        this.requestKey = requestKey;
        this.callback = callback;
        this.protocol = protocol;
    }

    @Override public void onSuccess(ApiRequest request, AvailableCountries countries) {
        // Clearing the key here means a later request under the same key does not carry over this
        // request's failed attempts.
        service.retryCounts.remove(requestKey);
        // Posting to the main handler runs the caller's onSuccess on that handler's thread, not on
        // the thread that delivered the API response.
        service.mainHandler.post(new AvailableCountriesTask(this, countries));
    }

    /**
     * Unlike the traffic callback, failures here go to retryOrFail without being logged first.
     */
    @Override public void onFailure(ApiException error) {
        HydraException exception = CredentialsEncoder.toHydraException(error);
        // Both forms of the error are needed: the converted exception goes to retryOrFail, and the
        // raw ApiException stays in RetryCallback for a possible final failure report.
        AvailableCountriesRequestCallback.RetryCallback callback = new AvailableCountriesRequestCallback.RetryCallback(this, error);
        HydraSessionManager.retryOrFail(service, requestKey, exception, callback);
    }
}
