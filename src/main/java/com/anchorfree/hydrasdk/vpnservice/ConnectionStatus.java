/*
 * Pairs the lists of reached and failed server groups. The constructor keeps the given lists as
 * they are; empty() supplies two new empty lists when there is nothing to report.
 */
package com.anchorfree.hydrasdk.vpnservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Which servers the current connection reached and which it failed to reach.
 */
public class ConnectionStatus {
    public final List<ConnectionInfo> successInfo;
    public final List<ConnectionInfo> failInfo;

    public ConnectionStatus(List<ConnectionInfo> successInfo, List<ConnectionInfo> failInfo) {
        this.successInfo = successInfo;
        this.failInfo = failInfo;
    }

    public static ConnectionStatus empty() {
        return new ConnectionStatus(new ArrayList<ConnectionInfo>(), new ArrayList<ConnectionInfo>());
    }
}
