/*
 * Adapts an ApiCallback to an ApiCompletionCallback: failures go to onError, and every success
 * becomes onComplete with no payload. The data is cast to BaseResponse first, so other types throw
 * before onComplete runs.
 */
package app.vpn.api.region;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.BaseResponse;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.api.ApiCallback;
import app.vpn.api.ApiCompletionCallback;

public class BaseResponseCallback implements ApiCallback {

    public final ApiCompletionCallback callback;

    public BaseResponseCallback(HydraApiClient restClient, ApiCompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e) {
        callback.onError(e);
    }

    @Override
    public void onSuccess(ApiRequest request, Object data) {
        BaseResponse response = (BaseResponse) data;
        callback.onComplete();
    }
}
