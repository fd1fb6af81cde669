/*
 * Wraps the server list of one group. A null list is replaced with an empty one, so getServers
 * never returns null.
 */
package com.anchorfree.hydrasdk.vpnservice;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of servers the transport tried.
 */
public class ConnectionInfo {
    public final List<String> servers;

    public ConnectionInfo(List<String> servers) {
        this.servers = servers == null ? new ArrayList<String>() : servers;
    }

    public List<String> getServers() {
        return servers;
    }
}
