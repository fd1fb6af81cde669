/*
 * Binds one tag to calls on the static, process-wide Logger sLogger. It starts as Logger.NONE, so
 * nothing is recorded until it is replaced, and replacing it changes output for every TaggedLogger
 * at once.
 */
package app.log;

public final class TaggedLogger {
    public static Logger sLogger = Logger.NONE;
    public final String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }

    public void warning(String message) {
        sLogger.warning(tag, message);
    }

    /**
     * Formats with String.format before logging at warning level, so a malformed format string
     * throws IllegalFormatException here.
     */
    public void warningFormatted(String format, Object... message) {
        warning(String.format(format, message));
    }

    public void debug(String message) {
        sLogger.debug(tag, message);
    }

    public void errorWithCause(String message, Throwable e) {
        sLogger.error(tag, message, e);
    }

    public void debugThrowable(Throwable error) {
        // A null error, or an error whose message is null, logs an empty string, so sLogger never
        // receives a null message from this method.
        String message = "";
        if (error != null) {
            if (error.getMessage() != null) {
                message = error.getMessage();
            }
        }
        sLogger.debug(tag, message);
    }

    public void info(String message) {
        sLogger.info(tag, message);
    }
}
