/*
 * Contract of the backend transport. get and post take a path relative to the service's base and a
 * parameter map, and report to the ApiCallback. prepare and refresh manage the cached HTTP client.
 */
package app.vpn.api;

import java.util.Map;

/**
 * Sends requests to the VPN backend; each answer reaches the callback as an ApiResult (body and
 * HTTP code).
 */
public interface ApiRequestService {
    void get(String path, Map<String, String> params, ApiCallback callback);

    void post(String path, Map<String, String> params, ApiCallback callback);

    /** Builds the HTTP client if it is not built yet; called before each request chain. */
    void prepare();

    /** Drops the HTTP client, so the next request builds a new one (e.g. after the network changed). */
    void refresh();
}
