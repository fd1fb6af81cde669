/*
 * Holds the settings one VPN session starts with. Values are set on the public fields of Builder
 * and copied into the config by build, and edit goes the other way so a config can be changed and
 * rebuilt. The constructor copies the DNS rule list and the extras map, so later changes to a
 * builder do not reach a built config, but the getters hand out the config's own list and map. A
 * session id is made once, as a random UUID when the builder has none, and edit carries it over.
 */
package com.anchorfree.hydrasdk;

import com.anchorfree.hydrasdk.dns.DnsRule;
import com.anchorfree.hydrasdk.vpnservice.credentials.AppPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What one VPN session is started with: the reason, the country, the transport, the app policy,
 * the DNS rules and extras. Travels as JSON in the start bundle ("params:session").
 */
public class SessionConfig {
    private String reason;
    private String virtualLocation;
    private String transport;
    private AppPolicy appPolicy;
    private List<DnsRule> dnsRules;
    private Map<String, String> extras;
    private String sessionId;

    /**
     * Builder.dnsRules and Builder.extras are final and initialised, so for any Builder instance
     * the two copies below have a non-null source.
     */
    public SessionConfig(Builder builder) {
        this.reason = builder.reason;
        this.virtualLocation = builder.location;
        this.transport = builder.transport;
        this.appPolicy = builder.appPolicy;
        this.dnsRules = new ArrayList<>(builder.dnsRules);
        this.extras = new HashMap<>(builder.extras);
        // Example: empty() leaves sessionId null, so each call to it gets a new random UUID.
        this.sessionId = builder.sessionId != null ? builder.sessionId : UUID.randomUUID().toString();
    }

    public static SessionConfig empty() {
        return new Builder().build();
    }

    public String getReason() {
        return reason;
    }

    public String getVirtualLocation() {
        return virtualLocation;
    }

    public String getTransport() {
        return transport;
    }

    public AppPolicy getAppPolicy() {
        return appPolicy;
    }

    public List<DnsRule> getDnsRules() {
        return dnsRules;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * This is the only field that changes after construction, and the change shows through every
     * reference to this config.
     */
    public void updateReason(String reason) {
        this.reason = reason;
    }

    /** A builder holding this config's values, the session id included. */
    public Builder edit() {
        Builder builder = new Builder();
        builder.reason = reason;
        builder.location = virtualLocation;
        builder.transport = transport;
        builder.appPolicy = appPolicy;
        if (dnsRules != null) {
            builder.dnsRules.addAll(dnsRules);
        }
        if (extras != null) {
            builder.extras.putAll(extras);
        }
        // Copying the id keeps the session identity across edit().build(); setting
        // builder.sessionId to null before build gives a fresh UUID instead.
        builder.sessionId = sessionId;
        return builder;
    }

    @Override
    public String toString() {
        // Prints only the number of DNS rules and leaves out the app policy.
        return "SessionConfig{reason='" + reason + "', virtualLocation='" + virtualLocation + "', transport='" + transport
                + "', dnsRules=" + (dnsRules == null ? 0 : dnsRules.size()) + ", extras=" + extras + ", sessionId='" + sessionId + "'}";
    }

    public static class Builder {
        /**
         * The defaults are empty strings rather than null, so a config from empty() has a non-null
         * reason, location and transport.
         */
        public String reason = "";
        public String location = "";
        public String transport = "";
        public AppPolicy appPolicy = AppPolicy.defaultPolicy();
        public final List<DnsRule> dnsRules = new ArrayList<>();
        public final Map<String, String> extras = new HashMap<>();
        public String sessionId;

        public SessionConfig build() {
            return new SessionConfig(this);
        }
    }
}
