/*
 * Exception for a failed backend call, holding the request, the HTTP code and the result text. The
 * three factories cover the cases: fromApi for an answer with a failing result (a
 * RequestException), fromJsonParser for an unreadable body, and unexpected for anything else. Code
 * is 0 and content null in the last two, so a code of 0 marks the cases without a backend result.
 */
package com.anchorfree.hydrasdk.exceptions;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.response.BaseResponse;

/**
 * A failed backend request: either the backend's answer (HTTP code and result text), a body that
 * could not be parsed, or an unexpected error (network errors included).
 */
public class ApiException extends Exception {
    public final ApiRequest request;
    private final int code;
    private final String content;

    public ApiException(ApiRequest request, int code, String content, String message, Throwable cause) {
        super(message, cause);
        this.request = request;
        this.code = code;
        this.content = content;
    }

    public static ApiException fromApi(ApiRequest request, int code, BaseResponse response) {
        // response must be non-null; its error text becomes the exception message.
        return new RequestException(request, code, response.getResult(), response.getError());
    }

    public static ApiException fromJsonParser(ApiRequest request, Throwable cause, String body) {
        return new ApiException(request, 0, null, "Cannot parse: " + body, cause);
    }

    public static ApiException unexpected(Throwable cause) {
        // request is null here, and the message is the cause's toString, or "null" when the cause
        // is null.
        return new ApiException(null, 0, null, String.valueOf(cause), cause);
    }

    public int getCode() {
        return code;
    }

    /** The result text of the backend answer, or null when there was none. */
    public String getContent() {
        return content;
    }
}
