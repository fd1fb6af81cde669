package app.vpn.api.region;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.BaseResponse;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.api.ApiCallback;
import app.vpn.api.CompletionCallback;

public class BaseResponseCallback implements ApiCallback {

    public final CompletionCallback callback;

    public BaseResponseCallback(HydraApiClient restClient, CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(ApiRequest request, Object data) {
        // Completion carries no data, but data must still be a BaseResponse, or the cast throws
        // before onSuccess is called.
        BaseResponse response = (BaseResponse) data;
        callback.onSuccess();
    }
}
