/*
 * Holds a raw response body and its status code, passed along as callback data.
 */
package app.vpn.api.region;

import java.io.Serializable;

public class ApiResult implements Serializable {

    public String body;
    public int code;

    public ApiResult(String body, int code) {
        this.body = body;
        this.code = code;
    }
}
