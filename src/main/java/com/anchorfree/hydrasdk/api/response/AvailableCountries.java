/*
 * Gson model of the countries answer; the list starts empty, so getCountries returns an empty
 * list, not null, when the "countries" key is missing.
 */
package com.anchorfree.hydrasdk.api.response;

import com.anchorfree.hydrasdk.api.data.Country;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of /user/countries.
 */
public class AvailableCountries extends BaseResponse {
    @SerializedName("countries")
    private List<Country> countries = new ArrayList<>();

    public List<Country> getCountries() {
        return countries;
    }
}
