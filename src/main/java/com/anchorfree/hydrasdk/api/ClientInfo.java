/*
 * Holds the carrier id and the backend base URL, set through a Builder whose setters return the
 * builder for chaining and fixed once build is called. asMap turns the carrier id into a parameter
 * map for requests.
 */
package com.anchorfree.hydrasdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's account at the VPN backend: its carrier id and the backend's base URL.
 */
public class ClientInfo {
    private final String carrierId;
    private final String baseUrl;

    public ClientInfo(Builder builder) {
        this.carrierId = builder.carrierId;
        this.baseUrl = builder.baseUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCarrierId() {
        return carrierId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The request parameters that name the carrier. */
    public Map<String, String> asMap() {
        // Each call returns a new mutable map, so a caller may add its own parameters to it; a
        // null carrier id is stored as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("carrier_id", carrierId);
        return map;
    }

    public static class Builder {
        public String carrierId;
        public String baseUrl;

        public Builder carrierId(String carrierId) {
            this.carrierId = carrierId;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public ClientInfo build() {
            return new ClientInfo(this);
        }
    }
}
