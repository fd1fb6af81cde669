/*
 * Forwards failures unchanged and, on success, unwraps an ApiResult to pass on only its body
 * string, without the status code; data of another type throws ClassCastException.
 */
package app.vpn.api.region;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.api.ApiCallback;

public class ResultForwardCallback implements ApiCallback {

    public final ApiCallback callback;

    public ResultForwardCallback(HydraApiClient restClient, ApiCallback callback) {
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
