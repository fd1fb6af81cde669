/*
 * Mutable holder of client configuration with defaults, copied field by field into Settings.
 */
package app;

import android.content.Context;

import app.sink.EventSink;

import com.northghost.ucr.UCRTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Options are client options
 *
 */
public class Options {

    public Context context;
    public String appId;
    public String appKey;
    public String version = "2.2.1";
    public int versionCode = 100077;
    public long timeout = 10L;
    /**
     * 20 × 60 × 1000 = 1,200,000 ms by default.
     */
    public long interval = 20 * 60 * 1000L; // 20 mins

    public Class<? extends ConfigStore> serviceClass;

    public String token;
    public String userId;
    public UCRTracker.User user;
    public int mode = 0;
    public String flavor = "default";

    public List<Class<? extends EventSink>> reporters = new ArrayList<>();

    /**
     * This set and both maps below are handed to Settings by reference, so later changes here show
     * up there too.
     */
    public Set<String> packages = new HashSet<>();

    public Map<String, String> extraHeaders = new HashMap<>();
    public Map<String, String> extraParams = new HashMap<>();

}
