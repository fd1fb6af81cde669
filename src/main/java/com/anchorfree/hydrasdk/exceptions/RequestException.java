/*
 * An ApiException for a backend answer with a failing result. The result text is stored as the
 * content, so getResult and getContent return the same value, and the cause is always null.
 */
package com.anchorfree.hydrasdk.exceptions;

import com.anchorfree.hydrasdk.api.ApiRequest;

/**
 * A request the backend answered with a result other than success, e.g. NOT_AUTHORIZED,
 * TRAFFIC_EXCEED, INVALID.
 */
public class RequestException extends ApiException {

    public RequestException(ApiRequest request, int code, String result, String message) {
        super(request, code, result, message, null);
    }

    public String getResult() {
        return getContent();
    }
}
