package app.ui;

/**
 * One media entry of a category, with its url and title. Gson serializes lists of these into
 * listJson.
 */
public class MediaItem {
    public String url;
    public String title;
}
