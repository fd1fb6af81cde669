/*
 * Gson model of a provide answer, adding the servers, protocol, login, country, client address and
 * expiry to the result and error of BaseResponse.
 */
package com.anchorfree.hydrasdk.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of /user/provide: the servers for the asked country, the protocol, the login for them
 * and when it expires (ms since the epoch).
 */
public class Credentials extends BaseResponse {
    /**
     * Starts as an empty list, so a missing "servers" key gives an empty list instead of null.
     */
    @SerializedName("servers")
    private List<CredentialsServer> servers = new ArrayList<>();
    @SerializedName("protocol")
    private String protocol;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    @SerializedName("country")
    private String country;
    /**
     * Stays 0 when the answer has no expire_time.
     */
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("ip")
    private String ip;

    public List<CredentialsServer> getServers() {
        return servers;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getCountry() {
        return country;
    }

    /** The client's own address as the backend saw it (asked for with ipaddr=true). */
    public String getIp() {
        return ip;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
