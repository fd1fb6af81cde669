/*
 * Passes failures straight to the wrapped callback and casts success data to AvailableCountries
 * before forwarding it, so data of another type throws ClassCastException here instead of further
 * on.
 */
package app.vpn.api.region;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.AvailableCountries;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.api.ApiCallback;

public class AvailableCountriesCallback implements ApiCallback {

    public final ApiCallback callback;

    public AvailableCountriesCallback(HydraApiClient restClient, ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e) {
        callback.onFailure(e);
    }
    @Override
    public void onSuccess(ApiRequest request, Object data) {
        callback.onSuccess(request, (AvailableCountries) data);
    }
}
