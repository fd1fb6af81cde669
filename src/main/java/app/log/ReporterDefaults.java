/*
 * Exposes DEFAULT_LEVEL, a constant computed once by initDefaultLevel, which returns 0.
 */
package app.log;

public interface ReporterDefaults {
    int DEFAULT_LEVEL = initDefaultLevel();

    static int initDefaultLevel() {
        return 0;
    }
}
