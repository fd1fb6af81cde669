/*
 * Logging contract with four tagged levels, an error level that also takes a throwable, and a
 * lookup for a log file. NONE is a do-nothing implementation, so code holding it can log freely
 * and nothing is recorded.
 */
package app.log;

import java.io.File;

public interface Logger {

    Logger NONE = new Logger() {
        @Override
        public void verbose(String tag, String message) {
        }

        @Override
        public void debug(String tag, String message) {
        }

        @Override
        public void info(String tag, String message) {
        }

        @Override
        public void warning(String tag, String message) {
        }

        @Override
        public void error(String tag, String message, Throwable throwable) {
        }

        @Override
        public File getLogFile(File f) {
            // The no-op logger has no log file, so callers get null whatever file they pass in.
            return null;
        }
    };

    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    File getLogFile(File f);
}
