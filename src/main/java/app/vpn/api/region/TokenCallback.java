/*
 * Passes errors through untouched, and on success delivers only the body string of the ApiResult
 * without its status code; data that is not an ApiResult throws ClassCastException.
 */
package app.vpn.api.region;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.api.ApiCallback;

public class TokenCallback implements ApiCallback {

    public final ApiCallback callback;

    public TokenCallback(HydraApiClient restClient, ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(ApiRequest request, Object data) {
        ApiResult result = (ApiResult) data;
        callback.onSuccess(request, result.body);
    }

}
