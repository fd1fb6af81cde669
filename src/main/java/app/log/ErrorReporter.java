/*
 * Keeps a tag and a static ReporterDefaults that starts as DefaultReporter.INSTANCE; reportError
 * reads the error's message and then requires the default to be non-null.
 */
package app.log;

import java.util.Objects;

public class ErrorReporter {
    public static ReporterDefaults defaultReporter;

    public final String tag;

    static {
        defaultReporter = DefaultReporter.INSTANCE;
    }

    public ErrorReporter(String tag) {
        this.tag = tag;
    }

    /**
     * A null error throws NullPointerException.
     */
    public void reportError(Throwable error) {
        error.getMessage();
        // Because of the cast, a defaultReporter of any other ReporterDefaults type makes this
        // throw ClassCastException.
        Objects.requireNonNull((DefaultReporter) defaultReporter);
    }
}
