/*
 * Two-way callback for a backend call: the sent request and its data on success, or an
 * ApiException on failure.
 */
package app.vpn.api;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.exceptions.ApiException;

/**
 * The outcome of one backend request.
 */
public interface ApiCallback<T> {
    void onSuccess(ApiRequest request, T data);

    void onFailure(ApiException e);
}
