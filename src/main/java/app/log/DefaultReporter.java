/*
 * Holds the one shared ReporterDefaults instance, which ErrorReporter installs as its static
 * default.
 */
package app.log;

public final class DefaultReporter implements ReporterDefaults {

    public static final DefaultReporter INSTANCE = new DefaultReporter();

}
