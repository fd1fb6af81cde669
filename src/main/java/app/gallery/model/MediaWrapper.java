package app.gallery.model;

import java.io.Serializable;

/**
 * One story attachment holding a VideoMedia under "media"; it is null if that key is missing.
 */
public class MediaWrapper implements Serializable {
    @e.g.d.w.b("media")
    private VideoMedia media;

    public VideoMedia getMedia() {
        return media;
    }
}
