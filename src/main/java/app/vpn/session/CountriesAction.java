package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.AvailableCountries;

import bolts.Continuation;
import bolts.Task;
import app.vpn.api.ApiClient;
import app.vpn.api.region.ApiCallbackDispatcher;
import app.vpn.api.region.AvailableCountriesCallback;
import app.vpn.api.region.HydraApiClient;
import app.vpn.api.region.VpnProtocol;
import app.vpn.callback.ResultCallback;

import java.util.HashMap;

public final class CountriesAction implements Continuation {
    public final HydraSessionManager service;
    public final VpnProtocol request;
    public final String sessionId;
    public final ResultCallback callback;

    public CountriesAction(HydraSessionManager service, VpnProtocol request, String sessionId, ResultCallback callback) {
        this.service = service;
        this.request = request;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    /**
     * Sends GET /user/countries and returns null. The countries reach callback through
     * AvailableCountriesRequestCallback.
     */
    @Override public final Object then(Task task) {
        ApiClient voidRequest;
        AvailableCountriesRequestCallback callback2;
        voidRequest = service.backend;
        callback2 = new AvailableCountriesRequestCallback(service, sessionId, callback, request);
        HydraApiClient apiClient = (HydraApiClient) voidRequest;
        HashMap<String, String> params = new HashMap<>();
        // The token is read when the request is sent. tokenStore must be a TokenHolder, or the
        // cast throws.
        params.put("access_token", ((TokenStorage) apiClient.session).getAccessToken());
        // type comes from the VpnProtocol passed in.
        params.put("type", request.protocolName);
        AvailableCountriesCallback countriesCallback = new AvailableCountriesCallback(apiClient, callback2);
        apiClient.service.get("/user/countries", params, new ApiCallbackDispatcher<>(apiClient.credentialsService, AvailableCountries.class, countriesCallback));
        return null;
    }
}
