package app.gallery.model;

import java.io.Serializable;

/**
 * Sits between GraphqlResponse and ShortcodeMedia; it is null if shortcode_media is absent.
 */
public class ShortcodeWrapper implements Serializable {
    @e.g.d.w.b("shortcode_media")
    private ShortcodeMedia shortcodeMedia;

    public ShortcodeMedia getShortcodeMedia() {
        return shortcodeMedia;
    }
}
