/*
 * Wraps one story attachment by unwrapping the JSON "media" key to its VideoMedia.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MediaWrapper implements Serializable {
    @SerializedName("media")
    private VideoMedia media;

    public VideoMedia getMedia() {
        return media;
    }
}
