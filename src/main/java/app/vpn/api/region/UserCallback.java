/*
 * Finishes a login by taking the access token from the returned User and writing it to the
 * session's preferences under the token key. Only after that write is the User passed on, so a
 * receiver reading the store sees the new token. The session must be a TokenStorage, or the cast
 * throws before anything is saved.
 */
package app.vpn.api.region;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.session.TokenStorage;
import app.vpn.api.ApiCallback;
import app.crypto.PreferenceStore;

public class UserCallback implements ApiCallback {

    public final ApiCallback callback;
    public final HydraApiClient client;

    public UserCallback(HydraApiClient restClient, ApiCallback callback) {
        this.client = restClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e) {
        // Failures skip the token write and leave any stored token as it was.
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(ApiRequest request, Object data) {
        User user = (User) data;
        UserSession session = client.session;
        String accessToken = user.getAccessToken();
        TokenStorage tokenStorage = (TokenStorage) session;
        // Persist the new access token before passing the user on
        PreferenceStore.Editor editor = new PreferenceStore.Editor(tokenStorage.preferences);
        // The key is built from the storage's carrierId, so the token is saved under a key tied to
        // that carrier.
        String key = TokenStorage.buildTokenKey(tokenStorage.carrierId);
        editor.strings.put(key, accessToken);
        editor.apply();
        callback.onSuccess(request, user);
    }
}
