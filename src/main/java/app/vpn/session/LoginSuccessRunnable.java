/*
 * Runs on the main thread after a successful login. It logs the user, emits an sdk_auth telemetry
 * event with the carrier id and base URL, and then passes the user to the login caller.
 */
package app.vpn.session;

import android.os.Bundle;

import com.anchorfree.hydrasdk.api.response.User;

public class LoginSuccessRunnable implements Runnable {
    public final LoginRequestCallback loginRequest;
    public final User user;

    public LoginSuccessRunnable(LoginRequestCallback loginRequest, User user) {
        this.loginRequest = loginRequest;
        this.user = user;
    }

    @Override
    public void run() {
        HydraSessionManager.LOG.warning("Login: " + user);

        HydraSessionManager session = loginRequest.session;
        TelemetryTracker sdkTracker = session.telemetry;
        Bundle loginBundle = HydraSessionManager.createLoginBundle(session, session.clientInfo);
        // A telemetry error is caught so the caller's success callback below still runs.
        try {
            sdkTracker.emit("sdk_auth", new ResultBundleMap(sdkTracker, loginBundle));
        } catch (Throwable ignored) {
        }

        loginRequest.callback.onSuccess(user);
    }
}
