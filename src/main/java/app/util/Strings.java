/*
 * One concatenation helper with no checks; a null part appears as the text "null".
 */
package app.util;

/** Small string helpers. */
public class Strings {

    /** Joins the three parts, e.g. ("video", "0101_3", ".mp4") gives "video0101_3.mp4". */
    public static String buildFileName(String prefix, String name, String suffix) {
        return prefix + name + suffix;
    }
}
