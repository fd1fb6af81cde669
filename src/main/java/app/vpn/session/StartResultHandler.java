/*
 * Turns the outcome of a VPN start into the caller's ResultCallback, mostly by posting to the
 * controller's main-thread handler. On success it reads the server credentials from the
 * credentials store when the posted runnable runs. Errors are sorted by type. API errors go to
 * ErrorNotifyRunnable, except a 401 with a stored login type, which starts a new login whose
 * result goes to a ConnectCallback. Other errors go to FailureNotifyRunnable, and a traffic-limit
 * request failure is first rewrapped as a VPNException.
 */
package app.vpn.session;

import android.text.TextUtils;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.InternalException;
import com.anchorfree.hydrasdk.exceptions.RequestException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.VpnParams;

import android.os.Bundle;

import app.vpn.api.LoginCredentials;
import app.vpn.callback.CompletionCallback;
import app.vpn.callback.ResultCallback;

import java.net.HttpURLConnection;

public class StartResultHandler implements CompletionCallback {
    public final SessionController controller;
    public final SessionConfig sessionConfig;
    public final VpnParams vpnParams;
    public final Bundle sessionBundle;
    public final ResultCallback callback;

    public StartResultHandler(SessionController controller, ResultCallback callback,
                              SessionConfig sessionConfig, VpnParams vpnParams, Bundle sessionBundle) {
        this.controller = controller;
        this.callback = callback;
        this.sessionConfig = sessionConfig;
        this.vpnParams = vpnParams;
        this.sessionBundle = sessionBundle;
    }

    @Override
    public void onError(HydraException error) {
        if (error instanceof ApiHydraException) {
            // we got error about session, for example, code 401
            ApiHydraException reasonException = (ApiHydraException) error;
            ConnectCallback connectCallback = new ConnectCallback(controller, sessionConfig,
                    vpnParams, callback, error);
            // The content check comes first, so a suspended user is reported as such even when the
            // code is also 401.
            if ("USER_SUSPENDED".equals(reasonException.getContent())) {
                controller.mainHandler.post(
                        new ErrorNotifyRunnable(controller, callback, error));
            } else if (reasonException.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // Both values default to empty, and only the type decides whether to log in again,
                // so an empty token with a stored type still triggers a login.
                String token = controller.preferenceStore.getString("hydra_login_token", "");
                String type = controller.preferenceStore.getString("hydra_login_type", "");

                boolean loggedIn = false;
                if (!TextUtils.isEmpty(type)) {
                    // log in again with the stored credentials, then retry the connection
                    controller.credentialsStore.login(new LoginCredentials(type, token),
                            new UserCallbackAdapter(controller, connectCallback));

                    loggedIn = true;
                }

                // Without a stored login type, the 401 is reported unchanged.
                if (!loggedIn) {
                    controller.mainHandler.post(
                            new ErrorNotifyRunnable(controller, callback, error));
                }
            } else {
                // any other API error
                controller.mainHandler.post(
                        new ErrorNotifyRunnable(controller, callback, error));
            }
        } else if (error instanceof InternalException) {
            if (error.getCause() instanceof RequestException) {
                RequestException requestException = (RequestException) error.getCause();
                // Example: an InternalException wrapping a RequestException whose result is
                // TRAFFIC_EXCEED reaches the caller as a VPNException with code TRAFFIC_EXCEED.
                // Any other result or cause passes the original InternalException through.
                if ("TRAFFIC_EXCEED".equals(requestException.getResult())) {
                    // traffic limit exceeded
                    VPNException vpnError =
                            new VPNException(VPNException.TRAFFIC_EXCEED, requestException.getResult());
                    controller.mainHandler.post(
                            new FailureNotifyRunnable(controller, callback, vpnError));
                } else {
                    controller.mainHandler.post(
                            new FailureNotifyRunnable(controller, callback, error));
                }
            } else {
                controller.mainHandler.post(
                        new FailureNotifyRunnable(controller, callback, error));
            }
        } else {
            // Errors that are neither API nor internal are passed on unchanged.
            controller.mainHandler.post(
                    new FailureNotifyRunnable(controller, callback, error));
        }
    }

    @Override
    public void onComplete() {
        // The HydraSdk.class lock is held only while posting; the callback runs later on the main
        // thread, outside the lock.
        synchronized (HydraSdk.class) {
            controller.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Server credentials are read when the runnable executes on the main thread,
                    // not when completion was signalled.
                    callback.onSuccess(
                            controller.credentialsStore.getServerCredentials());
                }
            });
        }
    }
}
