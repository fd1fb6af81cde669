/*
 * Gson model of one server entry; each field is null when its key is missing from the JSON, since
 * none has a default.
 */
package com.anchorfree.hydrasdk.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One VPN server of a /user/provide answer.
 */
public class CredentialsServer {
    @SerializedName("address")
    private String address;
    @SerializedName("country")
    private String country;
    @SerializedName("name")
    private String name;

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }
}
