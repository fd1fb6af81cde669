/*
 * Collects SDK settings in public fields and passes itself to the HydraSDKConfig constructor in
 * build. Every flag starts on and every map starts empty. The three setters return the builder so
 * calls can be chained. The map fields have no setters and are filled directly.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.HydraSDKConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HydraSdkConfigBuilder {
    public Map<String, String> extraHeaders = new HashMap<>();
    public boolean autoConnect = true;
    public boolean idfaEnabled = true;
    public boolean logEnabled = true;
    public Map<String, Set<String>> domainSets = new HashMap<>();
    public boolean cacheEnabled = true;
    public Map<String, String> cookies = new HashMap<>();
    public Map<String, String> tags = new HashMap<>();

    public HydraSdkConfigBuilder setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public HydraSdkConfigBuilder setIdfaEnabled(boolean idfaEnabled) {
        this.idfaEnabled = idfaEnabled;
        return this;
    }

    public HydraSdkConfigBuilder setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        return this;
    }

    public HydraSDKConfig build() {
        return new HydraSDKConfig(this);
    }
}
