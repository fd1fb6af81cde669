/*
 * Carries a backend code and result text as an SDK error; the message joins them, e.g. code 401
 * with "NOT_AUTHORIZED" gives "401: NOT_AUTHORIZED".
 */
package com.anchorfree.hydrasdk.exceptions;

/**
 * A backend API answer that is not a success: the HTTP code and the result text (e.g.
 * NOT_AUTHORIZED, USER_SUSPENDED, SERVER_UNAVAILABLE).
 */
public class ApiHydraException extends HydraException {
    private final int code;
    private final String content;

    public ApiHydraException(int code, String content) {
        super(code + ": " + content);
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
