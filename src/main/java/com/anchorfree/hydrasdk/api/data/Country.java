/*
 * Gson model of one entry of the countries list, filled from the JSON members "country" and
 * "servers".
 */
package com.anchorfree.hydrasdk.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * A country the backend serves: its code and how many servers it has.
 */
public class Country {
    @SerializedName("country")
    private String country;
    @SerializedName("servers")
    private int servers;

    /** A country code with no server count; "" is the automatic choice. */
    public Country(String country) {
        // servers stays 0 for a country made this way, because only Gson sets it.
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public int getServers() {
        return servers;
    }
}
