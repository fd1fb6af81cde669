/*
 * Receives the result of a login API request. On success it clears the tag's retry count,
 * refreshes remote config and posts LoginSuccessRunnable to the main thread. On failure it
 * converts the error and hands it to retryOrFail with a LoginFallbackCallback. That callback's
 * onComplete restarts the same login under the same tag. Its onError emits an sdk_auth telemetry
 * event and then fails the caller on the main thread.
 */
package app.vpn.session;

import android.os.Bundle;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.log.TaggedLogger;
import app.util.CredentialsEncoder;
import app.vpn.api.ApiCallback;
import app.vpn.api.LoginCredentials;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;

public class LoginRequestCallback implements ApiCallback<User> {
    public final HydraSessionManager session;
    public final String tag;
    public final ResultCallback<User> callback;
    public final LoginCredentials credentials;

    public LoginRequestCallback(HydraSessionManager session, String tag, ResultCallback<User> callback, LoginCredentials credentials) {
        this.session = session;
        this.tag = tag;
        this.callback = callback;
        this.credentials = credentials;
    }

    @Override
    public void onSuccess(ApiRequest request, User user) {
        // A successful login ends retrying for this tag, so a later failure under the same tag
        // starts again from zero.
        session.retryCounts.remove(tag);
        session.remoteConfig.refresh(0L);
        session.mainHandler.post(new LoginSuccessRunnable(this, user));
    }

    @Override
    public void onFailure(ApiException exception) {
        TaggedLogger log = HydraSessionManager.LOG;
        TaggedLogger.sLogger.debug(log.tag, "Login");
        // The failure is logged at debug level, with its stack trace, before retry handling.
        log.debugThrowable(exception);

        HydraException hydraException = CredentialsEncoder.toHydraException(exception);
        // The raw ApiException is kept in the fallback callback so the final failure is built from
        // it, not from the error retryOrFail reports.
        HydraSessionManager.retryOrFail(this.session, this.tag, hydraException, new LoginFallbackCallback(this, exception));
    }

    public static class LoginFallbackCallback implements CompletionCallback {
        public final ApiException error;
        public final LoginRequestCallback outer;

        public LoginFallbackCallback(LoginRequestCallback outer, ApiException error) {
            this.outer = outer;
            this.error = error;
        }

        @Override
        public void onComplete() {
            // Reusing the outer tag lets the retry count keep growing across attempts, so
            // retryOrFail stops once the limit is passed.
            HydraSessionManager.startLogin(outer.session, outer.tag, outer.credentials, outer.callback);
        }

        @Override
        public void onError(HydraException exception) {
            // The posted runnable reports the original request error and ignores the exception
            // given here.
            outer.session.mainHandler.post(new LoginFallbackRunnable(this));
        }

        public static class LoginFallbackRunnable implements Runnable {
            public final LoginFallbackCallback outer;

            public LoginFallbackRunnable(LoginFallbackCallback outer) {
                this.outer = outer;
            }

            @Override
            public void run() {
                TelemetryTracker sdkTracker = outer.outer.session.telemetry;
                HydraException userError = CredentialsEncoder.toHydraException(this.outer.error);
                HydraSessionManager sessionManager = this.outer.outer.session;
                Bundle loginBundle = HydraSessionManager.createLoginBundle(sessionManager, sessionManager.clientInfo);
                // Any telemetry error is caught so the caller's failure callback below still runs.
                try {
                    // If conversion yields null the event carries a plain result bundle; otherwise
                    // it carries an error map built from the converted exception.
                    if (userError == null) {
                        sdkTracker.emit("sdk_auth", new ResultBundleMap(sdkTracker, loginBundle));
                    } else {
                        sdkTracker.emit("sdk_auth", new ExceptionErrorMap(sdkTracker, userError, loginBundle));
                    }
                } catch (Throwable ignored) {
                }

                // Converted again from the original error, so the caller gets an error built from
                // the same source as the telemetry event.
                this.outer.outer.callback.onFailure(CredentialsEncoder.toHydraException(this.outer.error));
            }
        }
    }
}
