/*
 * Shared Gson base of the backend answers: subclasses add their own fields and read the outcome
 * through getResult, and ApiException.fromApi copies result and error into a RequestException.
 */
package com.anchorfree.hydrasdk.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The part every backend answer has: "result" ("OK", "UNLIMITED" or an error name) and "error".
 */
public class BaseResponse {
    @SerializedName("result")
    private String result;
    @SerializedName("error")
    private String error;

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
