/*
 * get fetches credentials synchronously and may throw IOException or JSONException, while load
 * delivers them through a ResultCallback. preloadCredentials takes a caid and params and returns
 * nothing. storeStartParams saves the arguments that loadStartParams later returns for a
 * reconnect.
 */
package app.vpn.sdk.transport.credentials;

import android.os.Bundle;

import com.anchorfree.hydrasdk.reconnect.VpnStartArguments;
import com.anchorfree.hydrasdk.vpnservice.credentials.CredentialsResponse;
import com.anchorfree.vpnsdk.userprocess.ConnectionAttemptId;

import app.vpn.callback.ResultCallback;

import org.json.JSONException;

import java.io.IOException;

/**
 * Where the VPN service gets the credentials for a start, and where it keeps the last start's
 * arguments for a reconnect.
 */
public interface CredentialsSource {
    CredentialsResponse get(String caid, ConnectionAttemptId attemptId, Bundle extras) throws IOException, JSONException;

    void load(String caid, ConnectionAttemptId attemptId, Bundle bundle, ResultCallback<CredentialsResponse> callback);

    void preloadCredentials(String caid, Bundle params);

    VpnStartArguments loadStartParams();

    void storeStartParams(VpnStartArguments params);
}
