/*
 * Fixed description of one backend request, which ApiException carries so a failure names its
 * call. toString joins method, path and body with spaces, e.g. "GET /user/countries a=b".
 */
package com.anchorfree.hydrasdk.api;

/**
 * Describes a backend request: its path, the HTTP method and the query/body text.
 */
public class ApiRequest {
    public final String path;
    public final String method;
    public final String body;

    public ApiRequest(String path, String method, String body) {
        this.path = path;
        this.method = method;
        this.body = body;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + body;
    }
}
