/*
 * Holds a PreferenceStore, a telemetry tracker and a carrier id, and builds the preference key for
 * a location's last ping time; PingInfo is a Serializable record of one ping.
 */
package app.vpn.session;

import com.northghost.ucr.UCRTracker;

import app.crypto.PreferenceStore;

import java.io.Serializable;

/**
 * Remembers when the servers of each location were last pinged (the pings run at most once a day)
 * and sends each ping's result to telemetry.
 */
public class LocationCache {
    public final PreferenceStore prefs;
    /**
     * The same PreferenceStore as prefs, so both names refer to one object.
     */
    public final PreferenceStore storage;
    public final UCRTracker analytics;
    public final String carrierId;

    public LocationCache(PreferenceStore prefs, UCRTracker analytics, String carrierId) {
        this.prefs = prefs;
        this.storage = prefs;
        this.analytics = analytics;
        this.carrierId = carrierId;
    }

    /** The key of the time the servers of this location and credentials were last pinged. */
    public String keyFor(String location, String credentialsKey) {
        // Location "de" and credentials key "k1" give "pref:location:ping:de:k1"; a null part is
        // formatted as "null".
        return String.format("pref:location:ping:%s:%s", location, credentialsKey);
    }

    /** One ping's result: the client's public address, the server, its latency in seconds. */
    public static class PingInfo implements Serializable {
        public final String remoteIp;
        public final String serverIp;
        public final double latency;
        public final String carrierId;
        public final String credentials;

        public PingInfo(String remoteIp, String serverIp, double latency, String carrierId, String credentials) {
            this.remoteIp = remoteIp;
            this.serverIp = serverIp;
            this.latency = latency;
            this.carrierId = carrierId;
            this.credentials = credentials;
        }
    }
}
