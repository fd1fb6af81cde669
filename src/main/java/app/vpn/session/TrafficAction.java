/*
 * Fetches the user's remaining traffic as a bolts continuation. It ignores the previous task's
 * result and sends a GET to /user/remainingTraffic with the current access token.
 * ApiCallbackDispatcher then parses the reply as RemainingTraffic for a request callback bound to
 * requestKey.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.RemainingTraffic;

import bolts.Continuation;
import bolts.Task;
import app.vpn.api.region.ApiCallbackDispatcher;
import app.vpn.api.region.HydraApiClient;
import app.vpn.callback.ResultCallback;

import java.util.HashMap;

public final class TrafficAction implements Continuation {
    public final HydraSessionManager service;
    public final String requestKey;
    public final ResultCallback callback;

    public TrafficAction(HydraSessionManager service, String requestKey, ResultCallback callback) {
        this.service = service;
        this.requestKey = requestKey;
        this.callback = callback;
    }

    @Override public final Object then(Task task) {
        RemainingTrafficRequestCallback requestCallback = new RemainingTrafficRequestCallback(service, requestKey, callback);
        HydraApiClient apiClient = (HydraApiClient) service.backend;
        HashMap<String, String> params = new HashMap<>();
        // session must be a TokenStorage, or this cast throws.
        params.put("access_token", ((TokenStorage) apiClient.session).getAccessToken());
        apiClient.requestService.get("/user/remainingTraffic", params, new ApiCallbackDispatcher<>(apiClient.apiService, RemainingTraffic.class, requestCallback));
        // Returns null without waiting; the answer goes to the request callback instead.
        return null;
    }
}
