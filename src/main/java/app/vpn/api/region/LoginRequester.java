/*
 * Receives device info from an asynchronous lookup and then posts a login request. The form
 * combines the access token and auth method from the login data with the client info and with
 * device parameters for the client's carrier id; each putAll overwrites any earlier key of the
 * same name. The reply is parsed as User and handled by UserCallback, which saves the token before
 * calling the caller, and a lookup error goes straight to the caller's onFailure.
 */
package app.vpn.api.region;

import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.api.ApiCallback;
import app.vpn.api.LoginCredentials;
import app.vpn.api.ResponseHandler;
import e.b.c.session.DeviceInfo;

import java.util.HashMap;

public class LoginRequester implements ResponseHandler {

    public final HydraApiClient client;
    public final LoginCredentials data;
    public final ApiCallback callback;

    public LoginRequester(HydraApiClient restClient,
                   LoginCredentials data,
                   ApiCallback callback) {
        this.client = restClient;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onResult(Object info) {
        DeviceInfo deviceInfo = (DeviceInfo) info;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", data.accessToken);
        params.put("auth_method", data.authMethod);
        params.putAll(client.clientInfo.asMap());
        params.putAll(deviceInfo.buildParams(client.clientInfo.getCarrierId()));
        UserCallback userCallback = new UserCallback(client, callback);
        client.requestService.post("/user/login", params,
                new ApiCallbackDispatcher<>(client.apiService, User.class, userCallback));
    }

    @Override
    public void onError(ApiException e) {
        callback.onFailure(e);
    }
}
