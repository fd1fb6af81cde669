/*
 * Fixed carrier of the server list, protocol and login. The list is stored as given, untyped and
 * without a copy, so its element type is up to whoever builds the object.
 */
package com.anchorfree.hydrasdk.api.data;

import java.util.List;

/**
 * What a VPN start hands back: the servers, the protocol and the login for them.
 */
public class ServerCredentials {
    private final List servers;
    private final String protocol;
    private final String username;
    private final String password;

    public ServerCredentials(List servers, String protocol, String username, String password) {
        this.servers = servers;
        this.protocol = protocol;
        this.username = username;
        this.password = password;
    }

    public List getServers() {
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
}
