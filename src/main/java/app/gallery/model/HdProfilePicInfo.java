package app.gallery.model;

import java.io.Serializable;

/**
 * Has no getters, so its fields are parsed but never read through this class.
 */
public class HdProfilePicInfo implements Serializable {
    @e.g.d.w.b("url")
    private String url;
    @e.g.d.w.b("width")
    private int width;
    @e.g.d.w.b("height")
    private int height;
}
