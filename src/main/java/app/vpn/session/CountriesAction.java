/*
 * Requests the available countries for one VPN protocol as a bolts continuation. It ignores the
 * preceding task's result and sends a GET to /user/countries carrying the access token and the
 * protocol name. The reply is routed through an ApiCallbackDispatcher that parses
 * AvailableCountries into an AvailableCountriesCallback, which is built around the request
 * callback bound to requestKey.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.AvailableCountries;

import bolts.Continuation;
import bolts.Task;
import app.vpn.api.region.ApiCallbackDispatcher;
import app.vpn.api.region.AvailableCountriesCallback;
import app.vpn.api.region.HydraApiClient;
import app.vpn.api.region.VpnProtocol;
import app.vpn.callback.ResultCallback;

import java.util.HashMap;

public final class CountriesAction implements Continuation {
    public final HydraSessionManager service;
    public final VpnProtocol protocol;
    public final String requestKey;
    public final ResultCallback callback;

    public CountriesAction(HydraSessionManager service, VpnProtocol protocol, String requestKey, ResultCallback callback) {
        this.service = service;
        this.protocol = protocol;
        this.requestKey = requestKey;
        this.callback = callback;
    }

    /**
     * Returns null at once; the countries are delivered later through the request callbacks, not
     * as this task's result.
     */
    @Override public final Object then(Task task) {
        AvailableCountriesRequestCallback requestCallback = new AvailableCountriesRequestCallback(service, requestKey, callback, protocol);
        // backend must be a HydraApiClient, or the cast throws ClassCastException.
        HydraApiClient apiClient = (HydraApiClient) service.backend;
        HashMap<String, String> params = new HashMap<>();
        // The token is read when the request is sent. session must be a TokenStorage, or the
        // cast throws.
        params.put("access_token", ((TokenStorage) apiClient.session).getAccessToken());
        params.put("type", protocol.protocolName);
        AvailableCountriesCallback countriesCallback = new AvailableCountriesCallback(apiClient, requestCallback);
        apiClient.requestService.get("/user/countries", params, new ApiCallbackDispatcher<>(apiClient.apiService, AvailableCountries.class, countriesCallback));
        return null;
    }
}
