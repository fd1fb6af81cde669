/*
 * Renaming image_url breaks parsing unless the JSON key changes with it.
 */
package app.ads;

/**
 * Holds the image URL of one "qnative" entry, filled by Gson by field name.
 */
public class NativeImageAd {
    public String image_url;
}
