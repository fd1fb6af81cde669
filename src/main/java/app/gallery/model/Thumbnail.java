package app.gallery.model;

import java.io.Serializable;

/**
 * Only url has a getter; width, height and scans_profile are parsed but unread.
 */
public class Thumbnail implements Serializable {
    @e.g.d.w.b("url")
    private String url;
    @e.g.d.w.b("width")
    private int width;
    @e.g.d.w.b("height")
    private int height;

    @e.g.d.w.b("scans_profile")
    private String scansProfile;

    public String getUrl() {
        return url;
    }
}
