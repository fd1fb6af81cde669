package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.RemainingTraffic;

import bolts.Continuation;
import bolts.Task;
import app.vpn.api.ApiClient;
import app.vpn.api.region.ApiCallbackDispatcher;
import app.vpn.api.region.HydraApiClient;
import app.vpn.callback.ResultCallback;

import java.util.HashMap;

public final class TrafficAction implements Continuation {
    public final HydraSessionManager service;
    public final String token;
    public final ResultCallback callback;

    public TrafficAction(HydraSessionManager service, String token, ResultCallback callback) {
        this.service = service;
        this.token = token;
        this.callback = callback;
    }

    /**
     * Sends GET /user/remainingTraffic with the current access token and returns null. The result
     * reaches callback through RemainingTrafficRequestCallback.
     */
    @Override public final Object then(Task task) {
        ApiClient voidRequest;
        RemainingTrafficRequestCallback callback2;
        voidRequest = service.backend;
        callback2 = new RemainingTrafficRequestCallback(service, token, callback);
        HydraApiClient apiClient = (HydraApiClient) voidRequest;
        HashMap<String, String> params = new HashMap<>();
        // tokenStore must be a TokenHolder, or this cast throws.
        params.put("access_token", ((TokenStorage) apiClient.session).getAccessToken());
        apiClient.service.get("/user/remainingTraffic", params, new ApiCallbackDispatcher<>(apiClient.credentialsService, RemainingTraffic.class, callback2));
        return null;
    }
}
