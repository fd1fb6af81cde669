/*
 * Copies a HydraSdkConfigBuilder into final fields. Each map goes into a new HashMap, so later
 * changes to the builder's maps do not reach the config. The copies stay mutable, and the Set
 * values in domainSets are the same objects the builder holds. The getters return stored values or
 * fixed ones.
 */
package com.anchorfree.hydrasdk;

import app.vpn.session.HydraSdkConfigBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's settings, built by HydraSdkConfigBuilder.
 */
public class HydraSDKConfig {
    public static final String SDK_VERSION = "2.4.1";

    public final boolean logEnabled;
    public final boolean idfaEnabled;
    public final boolean autoConnect;
    public final boolean cacheEnabled;
    public final Map<String, String> extraHeaders;
    public final Map<String, Set<String>> domainSets;
    public final Map<String, String> cookies;
    public final Map<String, String> tags;
    /** Transport id to the class name of its VpnServiceFactory. */
    public final Map<String, String> transportFactories = new HashMap<>();

    public HydraSDKConfig(HydraSdkConfigBuilder builder) {
        this.logEnabled = builder.logEnabled;
        this.idfaEnabled = builder.idfaEnabled;
        this.autoConnect = builder.autoConnect;
        this.cacheEnabled = builder.cacheEnabled;
        this.extraHeaders = new HashMap<>(builder.extraHeaders);
        this.domainSets = new HashMap<>(builder.domainSets);
        this.cookies = new HashMap<>(builder.cookies);
        this.tags = new HashMap<>(builder.tags);
    }

    public static HydraSdkConfigBuilder newBuilder() {
        return new HydraSdkConfigBuilder();
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public boolean isIdfaEnabled() {
        return idfaEnabled;
    }

    /** The patcher version handed to the transport; none is configured. */
    public String getPatcher() {
        return "";
    }

    public Map<String, String> getTransportFactories() {
        return transportFactories;
    }
}
