package com.anchorfree.hydrasdk.reconnect;

import java.io.Serializable;

/**
 * How the VPN service reconnects after it lost the connection; handed to the service as is.
 */
public class ReconnectSettings implements Serializable {
}
