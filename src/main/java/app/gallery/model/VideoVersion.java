package app.gallery.model;

import java.io.Serializable;

/**
 * Only url is exposed; type, size and id are parsed but unread.
 */
public class VideoVersion implements Serializable {
    @e.g.d.w.b("type")
    private int type;
    @e.g.d.w.b("width")
    private int width;
    @e.g.d.w.b("height")
    private int height;
    @e.g.d.w.b("url")
    private String url;
    @e.g.d.w.b("id")
    private String videoId;

    public String getUrl() {
        return url;
    }
}
