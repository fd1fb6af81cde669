/*
 * Middle layer of a post response: unwraps the "shortcode_media" key to the post's ShortcodeMedia.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ShortcodeWrapper implements Serializable {
    @SerializedName("shortcode_media")
    private ShortcodeMedia shortcodeMedia;

    public ShortcodeMedia getShortcodeMedia() {
        return shortcodeMedia;
    }
}
