/*
 * Flat snapshot of Options for JSON serialization, which SettingsTask does through Gson. Class
 * references become class-name strings and the user becomes its name. Reporter names come from the
 * list passed in, not from options.reporters.
 */
package app;

import app.sink.EventSink;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Settings {

    /* app id */
    public String appId;

    /* version name / version code */
    public String version;
    public int versionCode;
    public final int mode;
    /* timeout (default: 10) */
    public long timeout;
    /* interval, milliseconds (default: 20*60*1000 = 20 mins) */
    public long interval;
    /* flavor (default: "default") */
    public String flavor;
    public String user;
    public String token;
    /* the telemetry configuration endpoint */
    public String appKey;
    /* Registered packages */
    public final Set<String> packages;
    public final String userId;

    /* Class name of the config store */
    public String serviceClass;


    /* Events sink classes. Names of classes. */
    public List<String> reporters;

    public final Map<String, String> params;
    public Map<String, String> extraHeaders;

    public Settings(Options options, List<Class<? extends EventSink>> reporterClasses) {
        this.appId = options.appId;
        this.version = options.version;
        this.versionCode = options.versionCode;
        this.mode = options.mode;
        this.timeout = options.timeout;
        this.interval = options.interval;
        this.flavor = options.flavor;
        // A null user stays null; otherwise its name() string is stored.
        this.user = options.user == null ? null : options.user.name();
        this.token = options.token;
        this.appKey = options.appKey;
        // Shared by reference with Options, as are the header and param maps assigned below.
        this.packages = options.packages;
        this.userId = options.userId;

        // With no config store class given, TelemetryDefaults's name is used, so serviceClass is
        // never null after construction.
        if (options.serviceClass != null) {
            serviceClass = options.serviceClass.getName();
        } else {
            serviceClass = TelemetryDefaults.class.getName();
        }

        // Names are added in the order of reporterClasses; an empty list gives an empty, non-null
        // list.
        reporters = new LinkedList<String>();

        for (Class<? extends EventSink> clazz : reporterClasses) {
            reporters.add(clazz.getName());
        }

        this.extraHeaders = options.extraHeaders;
        this.params = options.extraParams;
    }

}
