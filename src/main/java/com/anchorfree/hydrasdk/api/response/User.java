/*
 * Gson model of the login answer, adding only the access token to the inherited result and error;
 * the token is null when the JSON lacks the key.
 */
package com.anchorfree.hydrasdk.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of /user/login.
 */
public class User extends BaseResponse {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
