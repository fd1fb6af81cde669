/*
 * Handles the result of checking stored credentials. On success, the wrapped callback receives the
 * stored credentials, not the verify response, under a request marked as coming from cache. On a
 * failure whose result is INVALID or SERVER_UNAVAILABLE, it starts a new credentials request with
 * the saved country, protocol and group, and the wrapped callback gets that request's outcome
 * instead of the original error.
 */
package app.vpn.api.region;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.VerifyResponse;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.RequestException;

import app.vpn.api.ApiCallback;

public class CredentialsVerifyCallback implements ApiCallback {

    public final HydraApiClient client;
    public final ApiCallback callback;
    public final Credentials credentials;
    public final String country;
    public final VpnProtocol type;
    public final String group;

    public CredentialsVerifyCallback(HydraApiClient client,
                              ApiCallback callback,
                              Credentials credentials,
                              String country,
                              VpnProtocol type,
                              String group) {
        this.client = client;
        this.callback = callback;
        this.credentials = credentials;
        this.country = country;
        this.type = type;
        this.group = group;
    }

    @Override
    public void onFailure(ApiException e) {
        // Invalid or unavailable cached credentials are replaced by freshly requested ones
        boolean shouldFetchNewCredentials = false;
        // Only a RequestException carries a result string, so any other ApiException is forwarded
        // unchanged.
        if (e instanceof RequestException) {
            String result = ((RequestException) e).getResult();
            if ("INVALID".equals(result) || "SERVER_UNAVAILABLE".equals(result)) {
                shouldFetchNewCredentials = true;
            }
        }
        if (shouldFetchNewCredentials) {
            client.requestCredentials(country, type, group, callback);
            // Returning here keeps the original error from also reaching the callback.
            return;
        }
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(ApiRequest request, Object data) {
        VerifyResponse response = (VerifyResponse) data;
        // The request path and the "cache" marker tell the receiver that these credentials were
        // not freshly fetched; nothing from the VerifyResponse is passed on.
        callback.onSuccess(new ApiRequest("/user/credentials", "cache", ""), credentials);
    }
}
